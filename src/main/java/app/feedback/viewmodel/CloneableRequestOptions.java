package app.feedback.viewmodel;

import android.graphics.Bitmap;

import catch_.break_.abstract_.const__2;
import catch_.break_.abstract_.final_.assert_;
import catch_.break_.abstract_.final_.continue__2;
import catch_.break_.abstract_.final_.extends__2;
import catch_.break_.abstract_.final_.finally_.do__2;
import catch_.break_.abstract_.final_.goto_.case_.enum__2;
import catch_.break_.abstract_.if_.abstract_;
import catch_.break_.abstract_.if_.class__2;

public final class CloneableRequestOptions extends class__2 implements Cloneable {

    @Override
    public CloneableRequestOptions catch__4(Class<?> type) {
        return (CloneableRequestOptions) super.catch__4(type);
    }

    @Override
    public CloneableRequestOptions const__4() {
        return (CloneableRequestOptions) super.const__4();
    }

    @Override
    public CloneableRequestOptions continue__4(do__2 diskCacheStrategy) {
        return (CloneableRequestOptions) super.continue__4(diskCacheStrategy);
    }

    @Override
    public CloneableRequestOptions do__4(enum__2 downsampleStrategy) {
        return (CloneableRequestOptions) super.do__4(downsampleStrategy);
    }

    @Override
    public CloneableRequestOptions else__3(assert_ format) {
        return (CloneableRequestOptions) super.else__3(format);
    }

    @Override
    public CloneableRequestOptions a() {
        super.a();
        return this;
    }

    @Override
    public CloneableRequestOptions b() {
        return (CloneableRequestOptions) super.b();
    }

    @Override
    public CloneableRequestOptions c() {
        return (CloneableRequestOptions) super.c();
    }

    @Override
    public CloneableRequestOptions d() {
        return (CloneableRequestOptions) super.d();
    }

    @Override
    public CloneableRequestOptions g(int overrideWidth, int overrideHeight) {
        return (CloneableRequestOptions) super.g(overrideWidth, overrideHeight);
    }

    @Override
    public CloneableRequestOptions h(const__2 priority) {
        return (CloneableRequestOptions) super.h(priority);
    }

    @Override
    public <Y> CloneableRequestOptions l(continue__2<Y> option, Y value) {
        return (CloneableRequestOptions) super.l(option, value);
    }

    @Override
    public CloneableRequestOptions m(catch_.break_.abstract_.final_.const__2 signature) {
        return (CloneableRequestOptions) super.m(signature);
    }

    @Override
    public CloneableRequestOptions n(float sizeMultiplier) {
        return (CloneableRequestOptions) super.n(sizeMultiplier);
    }

    @Override
    public CloneableRequestOptions o(boolean skipMemoryCache) {
        return (CloneableRequestOptions) super.o(skipMemoryCache);
    }

    @Override
    public CloneableRequestOptions p(extends__2<Bitmap> transformation) {
        return (CloneableRequestOptions) super.p(transformation);
    }

    @Override
    public CloneableRequestOptions t(boolean isCacheable) {
        return (CloneableRequestOptions) super.t(isCacheable);
    }

    @Override
    public CloneableRequestOptions assert__3(abstract_<?> transitionOptions) {
        return (CloneableRequestOptions) super.assert__3(transitionOptions);
    }

    @Override
    public CloneableRequestOptions break__3() {
        return (CloneableRequestOptions) super.break__3();
    }

    @Override
    public CloneableRequestOptions clone() {
        return (CloneableRequestOptions) super.clone();
    }
}
