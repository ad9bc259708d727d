/*
 * A Glide RequestManager that hands out TypedRequestBuilder instances and keeps its default
 * options as CloneableRequestOptions. as creates the typed builder directly. asBitmap, asDrawable
 * and load(Integer) cast the base results, which Glide builds through as.
 */
package app.feedback.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class TypedRequestManager extends RequestManager {

    public TypedRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public void setRequestOptions(RequestOptions requestOptions) {
        // Options that are not already CloneableRequestOptions are copied into a new instance by
        // apply, so the stored defaults always have the subclass type.
        if (requestOptions instanceof CloneableRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new CloneableRequestOptions().apply(requestOptions));
        }
    }

    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new TypedRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public TypedRequestBuilder<Bitmap> asBitmap() {
        return (TypedRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public TypedRequestBuilder<Drawable> asDrawable() {
        return (TypedRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public TypedRequestBuilder<Drawable> load(Integer resourceId) {
        return (TypedRequestBuilder<Drawable>) super.load(resourceId);
    }
}
