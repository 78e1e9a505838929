/*
 * Builds a toolbar. It reads the styleable attributes, recycles the TypedArray, inflates the
 * toolbar layout into this RelativeLayout, looks up the five children inside the inner toolbar
 * container and configures each with its own init method. Clicks go through two listener fields:
 * the left image and left text both call onLeftClickListener, and the right text and right image
 * both call onRightClickListener. The listeners are read and null-checked at click time, so they
 * may be set any time after construction, and clicks before that do nothing.
 */
package com.lornenex.liquorslib.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornenex.liquorslib.R;
import com.lornenex.liquorslib.utils.Utils_Display;

public class ToolbarView extends RelativeLayout {

    /**
     * Protected, so subclasses can reach the context and the child views.
     */
    protected Context mContext;

    protected RelativeLayout toolbar;
    protected ImageView toolbar_imageLeft;
    protected TextView toolbar_valueLeft;
    protected TextView toolbar_label;
    protected TextView toolbar_valueRight;
    protected ImageView toolbar_imageRight;

    /**
     * No-argument callback; it does not say which of the two left views was clicked.
     */
    public interface OnLeftClickListener{
        public void onClick();
    }

    /**
     * Public and also settable through setOnLeftClickListener; while null, left clicks are
     * ignored.
     */
    public OnLeftClickListener onLeftClickListener;

    public interface OnRightClickListener{
        public void onClick();
    }

    /**
     * Same contract as the left listener, for the right text and right image.
     */
    public OnRightClickListener onRightClickListener;

    public ToolbarView (Context context, AttributeSet attrs){
        super(context,attrs);
        this.mContext= context;
        initView(context,attrs);
    }

    private void initView(Context context,AttributeSet attrs){
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.ToolbarView);
        //get data
        int background=typedArray.getResourceId(R.styleable.ToolbarView_LTB_background,R.color.slategray);
        Drawable imageLeft=typedArray.getDrawable(R.styleable.ToolbarView_LTB_imageLeft);
        // getDimension returns pixels, so the 40dp defaults are converted first, for example 120px
        // at density 3.
        float imageLeft_width=typedArray.getDimension(R.styleable.ToolbarView_LTB_imageLeftWidth,Utils_Display.dp2px(context,40));
        float imageLeft_height=typedArray.getDimension(R.styleable.ToolbarView_LTB_imageLeftHeight,Utils_Display.dp2px(context,40));
        String valueLeft=typedArray.getString(R.styleable.ToolbarView_LTB_valueLeft);
        float valueLeft_size=typedArray.getDimension(R.styleable.ToolbarView_LTB_valueLeftSize,Utils_Display.sp2px(context,16));
        int valueLeft_color=typedArray.getColor(R.styleable.ToolbarView_LTB_valueLeftColor,getResources().getColor(R.color.white));
        String label=typedArray.getString(R.styleable.ToolbarView_LTB_label);
        float label_size=typedArray.getDimension(R.styleable.ToolbarView_LTB_labelSize,Utils_Display.sp2px(context,16));
        int label_color=typedArray.getColor(R.styleable.ToolbarView_LTB_labelColor,getResources().getColor(R.color.white));
        String valueRight=typedArray.getString(R.styleable.ToolbarView_LTB_valueRight);
        float valueRight_size=typedArray.getDimension(R.styleable.ToolbarView_LTB_valueRightSize,Utils_Display.sp2px(context,16));
        int valueRight_color=typedArray.getColor(R.styleable.ToolbarView_LTB_valueRightColor,getResources().getColor(R.color.white));
        Drawable imageRight=typedArray.getDrawable(R.styleable.ToolbarView_LTB_imageRight);
        float imageRight_width=typedArray.getDimension(R.styleable.ToolbarView_LTB_imageRightWidth,Utils_Display.dp2px(context,40));
        float imageRight_height=typedArray.getDimension(R.styleable.ToolbarView_LTB_imageRightHeight,Utils_Display.dp2px(context,40));
        // Recycled before inflation; every value needed later is already in a local.
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.view_toolbar,this);

        toolbar= findViewById(R.id.toolbar);
        // Lookups are scoped to the inner toolbar container inflated into this view.
        toolbar_imageLeft= toolbar.findViewById(R.id.toolbar_imageLeft);
        toolbar_valueLeft= toolbar.findViewById(R.id.toolbar_valueLeft);
        toolbar_label= toolbar.findViewById(R.id.toolbar_label);
        toolbar_valueRight= toolbar.findViewById(R.id.toolbar_valueRight);
        toolbar_imageRight= toolbar.findViewById(R.id.toolbar_imageRight);

        toolbar.setBackgroundResource(background);
        initLeftImage(imageLeft,imageLeft_width,imageLeft_height);
        initLeftValue(valueLeft,valueLeft_size,valueLeft_color);
        initLabel(label,label_size,label_color);
        initRightValue(valueRight,valueRight_size,valueRight_color);
        initRightImage(imageRight,imageRight_width,imageRight_height);
    }

    private void initLeftImage(Drawable drawable,float width,float height){
        // The cast requires the image's parent to be a RelativeLayout; only width and height
        // change, so the layout's position rules are kept.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)toolbar_imageLeft.getLayoutParams();
        layoutParams.width=(int)width;
        layoutParams.height=(int)height;
        toolbar_imageLeft.setLayoutParams(layoutParams);

        // The click listener is attached even when no drawable is given.
        toolbar_imageLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onLeftClickListener!=null)onLeftClickListener.onClick();
            }
        });

        if (drawable!=null){
            toolbar_imageLeft.setVisibility(VISIBLE);
            toolbar_imageLeft.setImageDrawable(drawable);
        }else{
            // At construction a missing image is INVISIBLE and keeps its space, unlike
            // setLeftImage(0), which uses GONE.
            toolbar_imageLeft.setVisibility(INVISIBLE);
        }
    }

    private void initLeftValue(String value,float size,int color){
        // Text, size, color and the click listener are applied only when the attribute exists;
        // setLeftValue on a toolbar built without one changes the text but adds no click handling.
        if (value!=null){
            toolbar_valueLeft.setText(value);
            // setTextSize takes sp, so the pixel size goes back through px2sp: 16sp becomes 48px
            // at scale 3 and returns to 16.
            toolbar_valueLeft.setTextSize(Utils_Display.px2sp(mContext,size));
            toolbar_valueLeft.setTextColor(color);
            toolbar_valueLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onLeftClickListener!=null)onLeftClickListener.onClick();
                }
            });
        }
    }

    private void initLabel(String label,float size,int color){
        // With no label attribute, the TextView keeps whatever text and style the layout gave it.
        if (label!=null){
            toolbar_label.setText(label);
            toolbar_label.setTextSize(Utils_Display.px2sp(mContext,size));
            toolbar_label.setTextColor(color);
        }
    }

    private void initRightValue(String value,float size,int color){
        if (value!=null){
            toolbar_valueRight.setText(value);
            toolbar_valueRight.setTextSize(Utils_Display.px2sp(mContext,size));
            toolbar_valueRight.setTextColor(color);
            // Routed to the right listener, the same one as the right image.
            toolbar_valueRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRightClickListener!=null)onRightClickListener.onClick();
                }
            });
        }
    }

    private void initRightImage(Drawable drawable,float width,float height){
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)toolbar_imageRight.getLayoutParams();
        layoutParams.width=(int)width;
        layoutParams.height=(int)height;
        toolbar_imageRight.setLayoutParams(layoutParams);

        // Attached even when the right image has no drawable.
        toolbar_imageRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRightClickListener!=null)onRightClickListener.onClick();
            }
        });

        if (drawable!=null){
            toolbar_imageRight.setVisibility(VISIBLE);
            toolbar_imageRight.setImageDrawable(drawable);
        }else{
            // Missing right image stays INVISIBLE and keeps its space, unlike setRightImage(0),
            // which uses GONE.
            toolbar_imageRight.setVisibility(INVISIBLE);
        }
    }

    //key methods
    public void setLeftImage(int r){
        // A resource id of 0 means no image and removes the left image with GONE.
        if (r==0){
            toolbar_imageLeft.setVisibility(GONE);
        }else {
            toolbar_imageLeft.setVisibility(VISIBLE);
            toolbar_imageLeft.setImageResource(r);
        }
    }

    public void setLeftImage(Bitmap bitmap){
        // A null bitmap hides the left image the same way.
        if (bitmap==null){
            toolbar_imageLeft.setVisibility(GONE);
        }else {
            toolbar_imageLeft.setVisibility(VISIBLE);
            toolbar_imageLeft.setImageBitmap(bitmap);
        }
    }

    public String getLeftValue(){
        // Reads the current text of the left TextView.
        return toolbar_valueLeft.getText().toString();
    }

    public void setLeftValue(String val){
        // Changes only the text; the click handling is whatever initLeftValue set up.
        toolbar_valueLeft.setText(val);
    }

    public String getLabel(){
        return toolbar_label.getText().toString();
    }

    public void setLabel(String label){
        // Changes only the text, not size or color.
        toolbar_label.setText(label);
    }

    public String getRightValue(){
        return toolbar_valueRight.getText().toString();
    }

    public void setRightValue(String val){
        // Changes only the text; the right text is clickable only if valueRight was set in XML.
        toolbar_valueRight.setText(val);
    }

    public void setRightImage(int r){
        // A resource id of 0 means no image and removes the right image with GONE.
        if (r==0){
            toolbar_imageRight.setVisibility(GONE);
        }else {
            toolbar_imageRight.setVisibility(VISIBLE);
            toolbar_imageRight.setImageResource(r);
        }
    }

    public void setRightImage(Bitmap bitmap){
        // A null bitmap hides the right image the same way.
        if (bitmap==null){
            toolbar_imageRight.setVisibility(GONE);
        }else {
            toolbar_imageRight.setVisibility(VISIBLE);
            toolbar_imageRight.setImageBitmap(bitmap);
        }
    }

    //On key click listener
    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener){
        // Replaces any earlier listener; passing null disables left clicks.
        this.onLeftClickListener=onLeftClickListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener){
        // Replaces any earlier listener; passing null disables right clicks.
        this.onRightClickListener=onRightClickListener;
    }


}
