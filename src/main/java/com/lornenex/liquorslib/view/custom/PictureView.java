/*
 * Builds a settings-style row from the view_picture layout, with an optional left icon, a text
 * label, an optional picture, an optional right icon and a divider line underneath. The
 * constructor reads all of its attributes from the PictureView styleable and recycles the
 * TypedArray. It then inflates the layout into this RelativeLayout, and only after that hands the
 * values to the private init methods, because they need the child views found by findViewById.
 * After construction, the public setters swap the left icon, label, picture and right icon,
 * showing or hiding each image view as they go.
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
 * 包含图片的列表项
 *
 */
public class PictureView extends RelativeLayout{

    /** 上下文 */
    private Context context;
    /** 总布局 */
    private LinearLayout linearLayout;
    /** 左边按钮 */
    private ImageView imageView_left;
    /** 文字 */
    private TextView textView;
    /** 图片 */
    private ImageView imageView_picture;
    /** 右边选择器 */
    private ImageView imageView_right;
    /** 分割线 */
    private View view;

    /**
     * Only this XML-inflation constructor is declared, so creating the view from code also needs
     * an AttributeSet. All setup is finished by initView before the constructor returns.
     */
    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context, AttributeSet attrs){
        this.context = context;
        // Every value is copied into locals before the TypedArray is recycled, since it must not
        // be read after recycle().
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PictureView);

        //总布局
        float paddingLeft = typedArray.getDimension(R.styleable.PictureView_paddingLeft, Utils_Display.dp2px(context, 16.0f));
        // The defaults give 16 dp of horizontal padding and 0 dp of vertical padding. getDimension
        // returns pixels as a float, which setPadding later receives truncated to int.
        float paddingTop = typedArray.getDimension(R.styleable.PictureView_paddingTop, Utils_Display.dp2px(context, 0.0f));
        float paddingRight = typedArray.getDimension(R.styleable.PictureView_paddingRight, Utils_Display.dp2px(context, 16.0f));
        float paddingBottom = typedArray.getDimension(R.styleable.PictureView_paddingBottom, Utils_Display.dp2px(context, 0.0f));

        //是否显示分割线
        boolean segmentation = typedArray.getBoolean(R.styleable.PictureView_segmentation,true);

        //左边按钮
        Drawable picture_left = typedArray.getDrawable(R.styleable.PictureView_LPI_iconLeft);					//左边图标
        // The left icon defaults to a 30 by 30 dp box with a 10 dp gap on its right. The size is
        // applied even when no drawable is given, but the view is then hidden.
        float left_w = typedArray.getDimension(R.styleable.PictureView_LPI_iconLeftWidth, Utils_Display.dp2px(context, 30.0f));//左边图标宽度
        float left_h = typedArray.getDimension(R.styleable.PictureView_LPI_iconLeftHeight, Utils_Display.dp2px(context, 30.0f));//左边图标高度
        float left_r = typedArray.getDimension(R.styleable.PictureView_LPI_iconLeftPadding, Utils_Display.dp2px(context, 10.0f));//左边图标右间距

        //文字
        String label = typedArray.getString(R.styleable.PictureView_LPI_label);
        // The size is read in pixels and defaults to 14 sp. initLabel turns it back into sp before
        // use.
        float labels = typedArray.getDimension(R.styleable.PictureView_LPI_labelSize, Utils_Display.sp2px(context, 14.0f));
        // Without LPI_labelColor, the black color resource is used.
        int labelc = typedArray.getColor(R.styleable.PictureView_LPI_labelColor, getResources().getColor(R.color.black));

        //图片
        Drawable picture = typedArray.getDrawable(R.styleable.PictureView_LPI_picture);					//图片
        // The picture defaults to 40 by 40 dp with a 10 dp gap on its left.
        float picture_w = typedArray.getDimension(R.styleable.PictureView_LPI_pictureWidth, Utils_Display.dp2px(context, 40.0f));//图片宽度
        float picture_h = typedArray.getDimension(R.styleable.PictureView_LPI_pictureHeight, Utils_Display.dp2px(context, 40.0f));//图片高度
        float picture_l = typedArray.getDimension(R.styleable.PictureView_LPI_picturePadding, Utils_Display.dp2px(context, 10.0f));//图片左间距

        //右边按钮
        Drawable picture_right = typedArray.getDrawable(R.styleable.PictureView_LPI_iconRight);					//右边图标
        // The right icon defaults to 20 by 20 dp with a 10 dp gap on its left.
        float right_w = typedArray.getDimension(R.styleable.PictureView_LPI_iconRightWidth, Utils_Display.dp2px(context, 20.0f));//右边图标宽度
        float right_h = typedArray.getDimension(R.styleable.PictureView_LPI_iconRightHeight, Utils_Display.dp2px(context, 20.0f));//右边图标高度
        float right_l = typedArray.getDimension(R.styleable.PictureView_LPI_iconRightPadding, Utils_Display.dp2px(context, 10.0f));//右边图标左间距
        typedArray.recycle();

        //初始化layout
        LayoutInflater.from(context).inflate(R.layout.view_picture, this);
        // Inflating with this as the root puts view_picture's children under this RelativeLayout,
        // so these lookups only work after the inflate call.
        linearLayout = findViewById(R.id.linearLayout);
        imageView_left = findViewById(R.id.imageView_left);
        textView = findViewById(R.id.textView);
        imageView_picture = findViewById(R.id.imageView_picture);
        imageView_right = findViewById(R.id.imageView_right);
        view = findViewById(R.id.view);

        //总布局
        linearLayout.setPadding((int)paddingLeft,(int)paddingTop,(int)paddingRight,(int)paddingBottom);

        //初始化各控件
        initLeftImage(picture_left, left_w, left_h, left_r);
        // The label size and color are applied only when the label attribute is set; otherwise the
        // layout's own text styling stays.
        initLabel(label, labels, labelc);
        initPricture(picture, picture_w, picture_h, picture_l);
        initRightImage(picture_right, right_w, right_h, right_l);
        // The divider is shown unless the segmentation attribute is false.
        initSegmentation(segmentation);
    }

    /**
     * 初始化左边图标
     *
     * @param p:图片
     * @param w:宽度
     * @param h:高度
     * @param r:右间距
     */
    private void initLeftImage(Drawable p, float w, float h, float r){
        // The cast needs imageView_left to be a direct child of a LinearLayout in view_picture.
        // The existing params are edited and set back so that the row is laid out again.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView_left.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        // Only the right margin is nonzero, and it forms the gap between the icon and the label.
        layoutParams.rightMargin = (int)r;
        layoutParams.bottomMargin = 0;
        layoutParams.height = (int)h;
        // The casts truncate: for example, 30 dp at a density of 2.625 is 78.75 px, which becomes
        // 78.
        layoutParams.width = (int)w;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageView_left.setLayoutParams(layoutParams);
        // A missing drawable hides the view with GONE, so neither the icon nor its margin takes up
        // space.
        if(p != null) {
            imageView_left.setVisibility(VISIBLE);
            imageView_left.setImageDrawable(p);
        } else {
            imageView_left.setVisibility(GONE);
        }
    }

    /**
     * 初始化文字
     *
     * @param label:文字
     * @param labels:大小
     * @param labelc:颜色
     */
    private void initLabel(String label, float labels, int labelc){
        if(label != null) {
            textView.setText(label);
            // TextView.setTextSize(float) takes sp, so the pixel size read from the attributes
            // goes through Utils_Display.px2sp first.
            textView.setTextSize(Utils_Display.px2sp(context, labels));
            textView.setTextColor(labelc);
        }
    }

    /**
     * 初始化图片
     *
     * @param p:图片
     * @param w:宽度
     * @param h:高度
     * @param l:左间距
     */
    private void initPricture(Drawable p, float w, float h, float l){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView_picture.getLayoutParams();
        // The picture follows the label, so only its left margin is set.
        layoutParams.leftMargin = (int)l;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
        layoutParams.height = (int)h;
        layoutParams.width = (int)w;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageView_picture.setLayoutParams(layoutParams);
        if(p != null) {
            imageView_picture.setVisibility(VISIBLE);
            imageView_picture.setImageDrawable(p);
        } else {
            imageView_picture.setVisibility(GONE);
        }
    }

    /**
     * 初始化右边图标
     *
     * @param p:图片
     * @param w:宽度
     * @param h:高度
     * @param l:左间距
     */
    private void initRightImage(Drawable p, float w, float h, float l){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView_right.getLayoutParams();
        // The left margin separates the right icon from whatever visible view precedes it.
        layoutParams.leftMargin = (int)l;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
        layoutParams.height = (int)h;
        layoutParams.width = (int)w;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageView_right.setLayoutParams(layoutParams);
        if(p != null) {
            imageView_right.setVisibility(VISIBLE);
            imageView_right.setImageDrawable(p);
        } else {
            imageView_right.setVisibility(GONE);
        }
    }

    /**
     * 是否显示分割线
     *
     * @param b:是否显示
     */
    private void initSegmentation(boolean b){
        if(b){
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }


    /**
     * An id of 0 hides the left icon. Any other id is loaded and the view made visible, so this
     * can bring back an icon that was hidden during construction.
     */
    public void setLeftImage(int id){
        if(id == 0) {
            imageView_left.setVisibility(GONE);
        } else {
            imageView_left.setVisibility(VISIBLE);
            imageView_left.setImageResource(id);
        }
    }

    /**
     * This works like the id overload, with a null Bitmap taking the place of id 0.
     */
    public void setLeftImage(Bitmap bitmap){
        if(bitmap == null) {
            imageView_left.setVisibility(GONE);
        } else {
            imageView_left.setVisibility(VISIBLE);
            imageView_left.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns the label's current text, whether it came from the XML attribute or from setLable.
     */
    public String getLable(){
        return textView.getText().toString();
    }

    /**
     * Only the text changes; the size and color stay as they were set.
     */
    public void setLable(String string){
        textView.setText(string);
    }

    /**
     * Unlike the icon setters, this always makes the picture visible, whatever bitmap it is given.
     */
    public void setBitmap(Bitmap bitmap){
        imageView_picture.setVisibility(VISIBLE);
        imageView_picture.setImageBitmap(bitmap);
    }

    /**
     * An id of 0 hides the right icon; any other id shows it with that resource.
     */
    public void setRightImage(int id){
        if(id == 0) {
            imageView_right.setVisibility(GONE);
        } else {
            imageView_right.setVisibility(VISIBLE);
            imageView_right.setImageResource(id);
        }
    }

    /**
     * A null Bitmap hides the right icon; any other bitmap shows it.
     */
    public void setRightImage(Bitmap bitmap){
        if(bitmap == null) {
            imageView_right.setVisibility(GONE);
        } else {
            imageView_right.setVisibility(VISIBLE);
            imageView_right.setImageBitmap(bitmap);
        }
    }
}
