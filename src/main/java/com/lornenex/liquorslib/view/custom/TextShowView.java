/*
 * Builds one list row by reading the styleable attributes into locals, recycling the TypedArray,
 * inflating the row layout into this RelativeLayout and then passing each group of values to its
 * own init method. The init methods run once and set layout params, text, size, color and
 * visibility. The public setters afterwards only swap text or images and never touch sizes,
 * colors, margins or layout params. A missing icon or label is hidden with GONE, while a missing
 * value is hidden with INVISIBLE so its slot keeps its width.
 */
package com.lornenex.liquorslib.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornenex.liquorslib.R;
import com.lornenex.liquorslib.utils.Utils_Display;

/**
 * Description:文字展示view
 * - 列表拓展样式
 *
 * Row with an optional left icon, a label, a value, an optional right icon and a divider
 * below. The XML attributes are read once at construction. After that, only the text and the
 * icons can be changed.
 */
public class TextShowView extends RelativeLayout {
    /**
     * Kept so initLabel and initValue can convert pixel sizes back to sp.
     */
    private Context context;

    private ImageView imageView_left;
    private TextView textView_label;
    private TextView textView_value;
    private ImageView imageView_right;
    private LinearLayout linearLayout;

    /**
     * Divider under the row, shown or removed by initSegmentation.
     */
    private View view;

    public TextShowView (Context context, AttributeSet attrs){
        super(context,attrs);
        initView(context,attrs);
    }

    private void initView(Context context,AttributeSet attrs){
        this.context=context;

        // getDimension returns pixels, so every default is converted with dp2px or sp2px first;
        // for example, a 16dp padding at density 3 becomes 48px.
        TypedArray typedArray =context.obtainStyledAttributes(attrs, R.styleable.TextShowView);
        float padding_left=typedArray.getDimension(R.styleable.TextShowView_paddingLeft, Utils_Display.dp2px(context,16));
        float padding_top=typedArray.getDimension(R.styleable.TextShowView_paddingTop, Utils_Display.dp2px(context,0));
        float padding_right=typedArray.getDimension(R.styleable.TextShowView_paddingRight, Utils_Display.dp2px(context,16));
        float padding_bottom=typedArray.getDimension(R.styleable.TextShowView_paddingBottom, Utils_Display.dp2px(context,0));
        boolean segmentation=typedArray.getBoolean(R.styleable.TextShowView_segmentation,true);
        Drawable imageLeft=typedArray.getDrawable(R.styleable.TextShowView_LTS_imageLeft);
        float imageLeft_width=typedArray.getDimension(R.styleable.TextShowView_LTS_imageLeftWidth,Utils_Display.dp2px(context,30));
        float imageLeft_height=typedArray.getDimension(R.styleable.TextShowView_LTS_imageLeftHeight,Utils_Display.dp2px(context,30));
        float imageLeft_margin=typedArray.getDimension(R.styleable.TextShowView_LTS_imageLeftMargin,Utils_Display.dp2px(context,10));
        String label=typedArray.getString(R.styleable.TextShowView_LTS_label);
        float label_size=typedArray.getDimension(R.styleable.TextShowView_LTS_labelSize,Utils_Display.sp2px(context,14));
        int label_color=typedArray.getColor(R.styleable.TextShowView_LTS_labelColor,getResources().getColor(R.color.black));
        // WRAP_CONTENT (-2) is the default width; it survives as -2.0f and the (int) cast in
        // initLabel turns it back into WRAP_CONTENT, while an explicit dimension becomes a fixed
        // pixel width.
        float label_width = typedArray.getDimension(R.styleable.TextShowView_LTS_labelWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
        String value=typedArray.getString(R.styleable.TextShowView_LTS_value);
        float value_size=typedArray.getDimension(R.styleable.TextShowView_LTS_valueSize,Utils_Display.sp2px(context,14));
        int value_color=typedArray.getColor(R.styleable.TextShowView_LTS_valueColor,getResources().getColor(R.color.black));
        float value_width = typedArray.getDimension(R.styleable.TextShowView_LTS_valueWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
        Drawable imageRight=typedArray.getDrawable(R.styleable.TextShowView_LTS_imageRight);
        float imageRight_width=typedArray.getDimension(R.styleable.TextShowView_LTS_imageRightWidth,Utils_Display.dp2px(context,20));
        float imageRight_height=typedArray.getDimension(R.styleable.TextShowView_LTS_imageRightHeight,Utils_Display.dp2px(context,20));
        float imageRight_margin=typedArray.getDimension(R.styleable.TextShowView_LTS_imageRightMargin,Utils_Display.dp2px(context,10));
        // Recycled before inflation; every value needed later has already been copied into a
        // local.
        typedArray.recycle();
        // Inflating with this as root attaches the layout's children to this view, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.view_textshow,this);

        linearLayout= findViewById(R.id.linearLayout);
        imageView_left= findViewById(R.id.imageView_left);
        textView_label= findViewById(R.id.textView_label);
        textView_value= findViewById(R.id.textView_value);
        imageView_right= findViewById(R.id.imageView_right);
        view= findViewById(R.id.view);

        // Float pixel paddings are truncated to whole pixels.
        linearLayout.setPadding((int)padding_left,(int)padding_top,(int)padding_right,(int)padding_bottom);
        initLeftImage(imageLeft,imageLeft_width,imageLeft_height,imageLeft_margin);
        initLabel(label,label_size,label_color,label_width);
        initValue(value,value_size,value_color,value_width);
        initRightImage(imageRight,imageRight_width,imageRight_height,imageRight_margin);
        initSegmentation(segmentation);
    }

    private void initLeftImage(Drawable drawable,float width,float height,float margin){
        // The cast requires the icon's parent in the row layout to be a LinearLayout, otherwise it
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) imageView_left.getLayoutParams();
        layoutParams.leftMargin=0;
        layoutParams.topMargin=0;
        // Only the right margin is kept, to space the icon from the label; the other margins are
        // forced to zero.
        layoutParams.rightMargin=(int)margin;
        layoutParams.bottomMargin=0;
        layoutParams.width=(int)width;
        layoutParams.height=(int)height;
        layoutParams.gravity= Gravity.CENTER_VERTICAL;
        imageView_left.setLayoutParams(layoutParams);

        // The drawable is null when the attribute is absent; GONE then removes the icon's space
        // from the row.
        if (drawable!=null){
            imageView_left.setVisibility(VISIBLE);
            imageView_left.setImageDrawable(drawable);
        }else{
            imageView_left.setVisibility(GONE);
        }
    }

    private void initLabel(String label,float size,int color,float width){
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)textView_label.getLayoutParams();
        // MATCH_PARENT makes the label fill the row's height.
        layoutParams.height=RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width=(int)width;
        textView_label.setLayoutParams(layoutParams);

        // Size and color are applied only when the label attribute exists; a label set later
        // through setLabel on a row built without one stays GONE.
        if (label!=null){
            textView_label.setVisibility(VISIBLE);
            textView_label.setText(label);
            // setTextSize takes sp, so the pixel size is converted back: 14sp becomes 42px at
            // scale 3 and px2sp returns 14.
            textView_label.setTextSize(Utils_Display.px2sp(context,size));
            textView_label.setTextColor(color);
        }else {
            textView_label.setVisibility(GONE);
        }
    }

    private void initValue(String value,float size, int color,float width){
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)textView_value.getLayoutParams();
        layoutParams.height= RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width=(int)width;
        textView_value.setLayoutParams(layoutParams);

        if (value!=null){
            textView_value.setVisibility(VISIBLE);
            textView_value.setText(value);
            textView_value.setTextSize(Utils_Display.px2sp(context,size));
            textView_value.setTextColor(color);
        }else {
            // INVISIBLE rather than GONE keeps the value's width in the row; setValue alone will
            // not make it visible again.
            textView_value.setVisibility(INVISIBLE);
        }
    }

    private void initRightImage(Drawable drawable,float width,float height,float margin){
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) imageView_right.getLayoutParams();
        // Mirror of initLeftImage: only the left margin is set, spacing the icon from the value.
        layoutParams.leftMargin=(int)margin;
        layoutParams.topMargin=0;
        layoutParams.rightMargin=0;
        layoutParams.bottomMargin=0;
        layoutParams.width=(int)width;
        layoutParams.height=(int)height;
        layoutParams.gravity= Gravity.CENTER_VERTICAL;
        imageView_right.setLayoutParams(layoutParams);

        if (drawable!=null){
            imageView_right.setVisibility(VISIBLE);
            imageView_right.setImageDrawable(drawable);
        }else{
            imageView_right.setVisibility(GONE);
        }
    }

    private void initSegmentation(boolean b){
        // The segmentation attribute defaults to true, so the divider shows unless it is set to
        // false.
        if (b){
            view.setVisibility(VISIBLE);
        }else {
            view.setVisibility(GONE);
        }
    }

    //key methods
    public void setLeftImage(int r){
        // A resource id of 0 means no image and removes the icon with GONE.
        if (r==0){
            imageView_left.setVisibility(GONE);
        }else {
            imageView_left.setVisibility(VISIBLE);
            imageView_left.setImageResource(r);
        }
    }

    public void setLeftImage(Bitmap bitmap){
        // A null bitmap hides the icon the same way.
        if (bitmap==null){
            imageView_left.setVisibility(GONE);
        }else {
            imageView_left.setVisibility(VISIBLE);
            imageView_left.setImageBitmap(bitmap);
        }
    }

    public String getLabel(){
        // Reads the TextView, so it reflects both the XML label and any setLabel call.
        return textView_label.getText().toString();
    }

    public void setLabel(String label){
        // Changes only the text; visibility, size and color stay as initLabel left them.
        textView_label.setText(label);
    }

    public String getValue(){
        // Reads the TextView, so it reflects both the XML value and any setValue call.
        return textView_value.getText().toString();
    }

    public void setValue(String value){
        // Changes only the text; an INVISIBLE value stays invisible.
        textView_value.setText(value);
    }

    public void setRightImage(int r){
        // A resource id of 0 means no image and removes the right icon with GONE.
        if (r==0){
            imageView_right.setVisibility(GONE);
        }else {
            imageView_right.setVisibility(VISIBLE);
            imageView_right.setImageResource(r);
        }
    }

    public void setRightImage(Bitmap bitmap){
        // A null bitmap hides the right icon the same way.
        if (bitmap==null){
            imageView_right.setVisibility(GONE);
        }else {
            imageView_right.setVisibility(VISIBLE);
            imageView_right.setImageBitmap(bitmap);
        }
    }
}
