/*
 * A Glide RequestBuilder subclass whose option, load and listener methods are redeclared to return
 * TypedRequestBuilder, so a load chain keeps this type through those calls. TypedRequestManager.as
 * creates it, passing the manager, the transcode class and the context. Most overrides forward to
 * the base method and cast its result, which works because the base returns this builder or a
 * clone of it. addListener and load(Object) instead call the base method and return this.
 */
package app.feedback.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * transcodeClass is the type the finished request delivers, such as Bitmap or Drawable.
     */
    public TypedRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Adds requestListener alongside any listeners already on the builder, and returns this rather
     * than the base method's result.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        super.addListener(requestListener);
        return this;
    }

    /**
     * Merges requestOptions into this builder's options; any value set in requestOptions replaces
     * the one already set here.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (TypedRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Returns a copy of the builder, so later option or load changes on the copy leave this one
     * untouched.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> clone() {
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (TypedRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> disallowHardwareConfig() {
        return (TypedRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * Chooses which decoded or source data Glide keeps in its disk cache for this request.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (TypedRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (TypedRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> format(DecodeFormat format) {
        return (TypedRequestBuilder<TranscodeType>) super.format(format);
    }

    /**
     * Unlike load(Object) below, this returns the base result cast to this type.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public TypedRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (TypedRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> optionalCenterInside() {
        return (TypedRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> optionalFitCenter() {
        return (TypedRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * Fixes the target size in pixels, instead of taking the size from the target view.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (TypedRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> priority(Priority priority) {
        return (TypedRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> TypedRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (TypedRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> signature(Key signature) {
        return (TypedRequestBuilder<TranscodeType>) super.signature(signature);
    }

    /**
     * The multiplier scales the loaded size, and Glide accepts only values from 0 to 1.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (TypedRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * When true, the request neither reads from nor writes to Glide's memory cache.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (TypedRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (TypedRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (TypedRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

}
