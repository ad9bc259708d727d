package app.feedback.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;

import catch_.break_.abstract_.break_;
import catch_.break_.abstract_.const__2;
import catch_.break_.abstract_.default__2;
import catch_.break_.abstract_.do__2;
import catch_.break_.abstract_.final_.assert_;
import catch_.break_.abstract_.final_.continue__2;
import catch_.break_.abstract_.final_.extends__2;
import catch_.break_.abstract_.final_.goto_.case_.enum__2;
import catch_.break_.abstract_.if_.abstract_;
import catch_.break_.abstract_.if_.catch__2;

public class TypedRequestBuilder<TranscodeType> extends default__2<TranscodeType> implements Cloneable {

    public TypedRequestBuilder(break_ glide, do__2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> u(catch__2<TranscodeType> requestListener) {
        super.u(requestListener);
        return this;
    }

    @Override
    public TypedRequestBuilder<TranscodeType> assert__3(abstract_<?> transitionOptions) {
        return (TypedRequestBuilder<TranscodeType>) super.assert__3(transitionOptions);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> clone() {
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> catch__4(Class<?> resourceClass) {
        return (TypedRequestBuilder<TranscodeType>) super.catch__4(resourceClass);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> const__4() {
        return (TypedRequestBuilder<TranscodeType>) super.const__4();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> continue__4(catch_.break_.abstract_.final_.finally_.do__2 diskCacheStrategy) {
        return (TypedRequestBuilder<TranscodeType>) super.continue__4(diskCacheStrategy);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> do__4(enum__2 downsampleStrategy) {
        return (TypedRequestBuilder<TranscodeType>) super.do__4(downsampleStrategy);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> else__3(assert_ format) {
        return (TypedRequestBuilder<TranscodeType>) super.else__3(format);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> H(Integer resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.H(resourceId);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> I(Object model) {
        super.I(model);
        return this;
    }

    @Override
    public TypedRequestBuilder<TranscodeType> b() {
        return (TypedRequestBuilder<TranscodeType>) super.b();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> c() {
        return (TypedRequestBuilder<TranscodeType>) super.c();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> d() {
        return (TypedRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> g(int overrideWidth, int overrideHeight) {
        return (TypedRequestBuilder<TranscodeType>) super.g(overrideWidth, overrideHeight);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> h(const__2 priority) {
        return (TypedRequestBuilder<TranscodeType>) super.h(priority);
    }

    @Override
    public <Y> TypedRequestBuilder<TranscodeType> l(continue__2<Y> option, Y value) {
        return (TypedRequestBuilder<TranscodeType>) super.l(option, value);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> m(catch_.break_.abstract_.final_.const__2 signature) {
        return (TypedRequestBuilder<TranscodeType>) super.m(signature);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> n(float sizeMultiplier) {
        return (TypedRequestBuilder<TranscodeType>) super.n(sizeMultiplier);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> o(boolean skipMemoryCache) {
        return (TypedRequestBuilder<TranscodeType>) super.o(skipMemoryCache);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> p(extends__2<Bitmap> transformation) {
        return (TypedRequestBuilder<TranscodeType>) super.p(transformation);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> t(boolean isCacheable) {
        return (TypedRequestBuilder<TranscodeType>) super.t(isCacheable);
    }

}
