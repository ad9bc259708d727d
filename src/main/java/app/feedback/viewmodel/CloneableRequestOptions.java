/*
 * A Glide RequestOptions subclass whose chainable setters are redeclared to return
 * CloneableRequestOptions, so a chain of option calls keeps this type without casts at the call
 * site. Each override forwards to the Glide base method and casts the result. The cast holds
 * because those methods return either this object or a copy made by clone, and that copy keeps the
 * runtime class. lock is the exception: it returns this directly instead of casting.
 */
package app.feedback.viewmodel;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class CloneableRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public CloneableRequestOptions decode(Class<?> type) {
        return (CloneableRequestOptions) super.decode(type);
    }

    @Override
    public CloneableRequestOptions disallowHardwareConfig() {
        return (CloneableRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    public CloneableRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (CloneableRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public CloneableRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (CloneableRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public CloneableRequestOptions format(DecodeFormat format) {
        return (CloneableRequestOptions) super.format(format);
    }

    /**
     * After lock, Glide rejects further changes to these options unless autoClone has been
     * enabled. In that case, setters work on a copy instead.
     */
    @Override
    public CloneableRequestOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public CloneableRequestOptions optionalCenterCrop() {
        return (CloneableRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public CloneableRequestOptions optionalCenterInside() {
        return (CloneableRequestOptions) super.optionalCenterInside();
    }

    @Override
    public CloneableRequestOptions optionalFitCenter() {
        return (CloneableRequestOptions) super.optionalFitCenter();
    }

    @Override
    public CloneableRequestOptions override(int overrideWidth, int overrideHeight) {
        return (CloneableRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public CloneableRequestOptions priority(Priority priority) {
        return (CloneableRequestOptions) super.priority(priority);
    }

    /**
     * Stores a typed decoder option; the generic Y ties the value to the type the option declares.
     */
    @Override
    public <Y> CloneableRequestOptions set(Option<Y> option, Y value) {
        return (CloneableRequestOptions) super.set(option, value);
    }

    @Override
    public CloneableRequestOptions signature(Key signature) {
        return (CloneableRequestOptions) super.signature(signature);
    }

    @Override
    public CloneableRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (CloneableRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public CloneableRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (CloneableRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public CloneableRequestOptions transform(Transformation<Bitmap> transformation) {
        return (CloneableRequestOptions) super.transform(transformation);
    }

    @Override
    public CloneableRequestOptions useAnimationPool(boolean flag) {
        return (CloneableRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * Copies the options that are set on requestOptions into this object, replacing values already
     * set here. The result is this object or a copy, just as for the setters above.
     */
    @Override
    public CloneableRequestOptions apply(BaseRequestOptions<?> requestOptions) {
        return (CloneableRequestOptions) super.apply(requestOptions);
    }

    /**
     * Once autoClone is enabled, each later setter changes and returns a clone instead of this
     * object, so locked options can still serve as a base.
     */
    @Override
    public CloneableRequestOptions autoClone() {
        return (CloneableRequestOptions) super.autoClone();
    }

    /**
     * Glide's clone copies through Object.clone, which keeps the runtime class, and that is what
     * lets this cast and the ones above succeed. The copy is unlocked and can be changed
     * separately.
     */
    @Override
    public CloneableRequestOptions clone() {
        return (CloneableRequestOptions) super.clone();
    }
}
