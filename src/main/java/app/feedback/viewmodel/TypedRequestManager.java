package app.feedback.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import catch_.break_.abstract_.break_;
import catch_.break_.abstract_.do__2;
import catch_.break_.abstract_.finally_.continue__2;
import catch_.break_.abstract_.finally_.extends__2;
import catch_.break_.abstract_.if_.class__2;

public class TypedRequestManager extends do__2 {

    public TypedRequestManager(break_ glide, continue__2 lifecycle, extends__2 requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public void interface__2(class__2 requestOptions) {
        if (requestOptions instanceof CloneableRequestOptions) {
            super.interface__2(requestOptions);
        } else {
            super.interface__2(new CloneableRequestOptions().assert__3(requestOptions));
        }
    }

    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> do__4(Class<ResourceType> resourceClass) {
        return new TypedRequestBuilder<>(catch__4, this, resourceClass, class__4);
    }

    @Override
    public TypedRequestBuilder<Bitmap> else__3() {
        return (TypedRequestBuilder<Bitmap>) super.else__3();
    }

    @Override
    public TypedRequestBuilder<Drawable> enum__3() {
        return (TypedRequestBuilder<Drawable>) super.enum__3();
    }

    @Override
    public TypedRequestBuilder<Drawable> goto__2(Integer resourceId) {
        return (TypedRequestBuilder<Drawable>) super.goto__2(resourceId);
    }
}
