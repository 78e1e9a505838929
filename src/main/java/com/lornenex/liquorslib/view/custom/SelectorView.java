/*
 * Builds a toggle row from the view_selector layout, with an optional left icon, a label, a
 * right-hand image showing the on or off state, and a divider. The state field drives the row. A
 * click on the inner LinearLayout flips it, setSelector redraws the right image from it, and the
 * listener then receives the new value. setState changes the state and the image from code without
 * calling the listener. The on and off drawables come from attributes, and bundled mipmap images
 * are used when either one is absent.
 */
package com.lornenex.liquorslib.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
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
 * 选择开关列表项
 *
 */
public class SelectorView extends RelativeLayout {

    /** 按钮状态 */
    protected boolean state = false;
    /** 文字 */
    private TextView textView;
    /** 右边选择器 */
    private ImageView imageView_right;
    /** 关闭 */
    private Drawable selectorCancel;
    /** 打开 */
    private Drawable selectorConfirm;
    /** 事件监听 */
    private OnSelectorListener onSelectorListener;

    public SelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context, AttributeSet attrs){
        // Values are copied into locals, and into the two selector drawable fields, before
        // recycle(). setSelector reuses those drawables on every toggle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectorView);

        //总布局
        float paddingLeft = typedArray.getDimension(R.styleable.SelectorView_paddingLeft, Utils_Display.dp2px(context, 16.0f));
        // The defaults give 16 dp of horizontal padding and 0 dp of vertical padding.
        float paddingTop = typedArray.getDimension(R.styleable.SelectorView_paddingTop, Utils_Display.dp2px(context, 0.0f));
        float paddingRight = typedArray.getDimension(R.styleable.SelectorView_paddingRight, Utils_Display.dp2px(context, 16.0f));
        float paddingBottom = typedArray.getDimension(R.styleable.SelectorView_paddingBottom, Utils_Display.dp2px(context, 0.0f));
        //是否显示分割线
        boolean segmentation = typedArray.getBoolean(R.styleable.SelectorView_segmentation,true);

        //图片
        Drawable picture = typedArray.getDrawable(R.styleable.SelectorView_LSE_picture);					//左边图标
        // The left icon defaults to 30 by 30 dp with a 10 dp gap on its right.
        float picture_w = typedArray.getDimension(R.styleable.SelectorView_LSE_pictureWidth, Utils_Display.dp2px(context, 30.0f));//左边图标宽度
        float picture_h = typedArray.getDimension(R.styleable.SelectorView_LSE_pictureHeight, Utils_Display.dp2px(context, 30.0f));//左边图标高度
        float picture_r = typedArray.getDimension(R.styleable.SelectorView_LSE_pictureMargin, Utils_Display.dp2px(context, 10.0f));//左边图标右间距

        //文字
        String label = typedArray.getString(R.styleable.SelectorView_LSE_label);
        // The size is read in pixels and defaults to 14 sp. It is converted back with px2sp before
        // setTextSize, which takes sp.
        float labels = typedArray.getDimension(R.styleable.SelectorView_LSE_labelSize, Utils_Display.sp2px(context, 14.0f));
        int labelc = typedArray.getColor(R.styleable.SelectorView_LSE_labelColor, getResources().getColor(R.color.black));

        //右边按钮
        selectorCancel = typedArray.getDrawable(R.styleable.SelectorView_LSE_selectorCancel);					//未选择图标
        // Either drawable may be null; setSelector then uses the matching bundled mipmap.
        selectorConfirm = typedArray.getDrawable(R.styleable.SelectorView_LSE_selectorConfirm);					//选择图标
        // The right image defaults to 20 by 20 dp with a 10 dp gap on its left.
        float right_w = typedArray.getDimension(R.styleable.SelectorView_LSE_selectorWidth, Utils_Display.dp2px(context, 20.0f));//右边图标宽度
        float right_h = typedArray.getDimension(R.styleable.SelectorView_LSE_selectorHeight, Utils_Display.dp2px(context, 20.0f));//右边图标高度
        float right_l = typedArray.getDimension(R.styleable.SelectorView_LSE_selectorMargin, Utils_Display.dp2px(context, 10.0f));//右边图标左间距
        typedArray.recycle();

        //初始化layout
        LayoutInflater.from(context).inflate(R.layout.view_selector, this);

        // The container, left icon and divider are kept as locals, because only the label and the
        // right image are touched after construction.
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        ImageView imageView_left = findViewById(R.id.imageView_left);
        textView = findViewById(R.id.textView);
        imageView_right = findViewById(R.id.imageView_right);
        View view = findViewById(R.id.view);

        //总布局
        linearLayout.setPadding((int)paddingLeft,(int)paddingTop,(int)paddingRight,(int)paddingBottom);

        //初始化左边图标
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView_left.getLayoutParams();
        // The cast needs imageView_left to be a direct child of a LinearLayout. Only its right
        // margin is set, to separate it from the label.
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = (int) picture_r;
        layoutParams.bottomMargin = 0;
        layoutParams.height = (int)picture_h;
        // The casts drop fractional pixels; for example, 78.75 px becomes 78.
        layoutParams.width = (int)picture_w;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageView_left.setLayoutParams(layoutParams);

        //初始化右边图标
        LinearLayout.LayoutParams layoutParams_right = (LinearLayout.LayoutParams)imageView_right.getLayoutParams();
        // Only the left margin is set, to separate the selector image from the label.
        layoutParams_right.leftMargin = (int) right_l;
        layoutParams_right.topMargin = 0;
        layoutParams_right.rightMargin = 0;
        layoutParams_right.bottomMargin = 0;
        layoutParams_right.height = (int)right_h;
        layoutParams_right.width = (int)right_w;
        layoutParams_right.gravity = Gravity.CENTER_VERTICAL;
        imageView_right.setLayoutParams(layoutParams_right);

        //是否显示左边图标
        if(picture != null) {
            // A present drawable is set without changing visibility, so the layout's visibility
            // applies. A missing drawable hides the icon with GONE.
            imageView_left.setImageDrawable(picture);
        } else {
            imageView_left.setVisibility(GONE);
        }

        //设置文字
        if(label != null) {
            // The label size and color are applied only when the label attribute is set.
            textView.setText(label);
            textView.setTextSize(Utils_Display.px2sp(context, labels));
            textView.setTextColor(labelc);
        }

        // The state is still false here, so the row starts by showing the off image.
        setSelector();

        //是否显示分割线
        if(segmentation){
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }

        //设置按钮监听
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped and redrawn before the listener is notified, so the
                // listener sees the updated state and image.
                state = !state;
                setSelector();
                if(onSelectorListener != null){
                    onSelectorListener.onSelector(state);
                }
            }
        });
    }

    /**
     * 设置Selector图标
     */
    private void setSelector(){

        // True shows the confirm drawable and false shows the cancel drawable. Each one falls back
        // to view_choose_confirm or view_choose_cancel when its attribute was not given.
        if(state) {
            if(selectorConfirm != null){
                imageView_right.setImageDrawable(selectorConfirm);
            } else {
                imageView_right.setImageDrawable(getResources().getDrawable(R.mipmap.view_choose_confirm));
            }
        } else {
            if(selectorCancel != null){
                imageView_right.setImageDrawable(selectorCancel);
            } else {
                imageView_right.setImageDrawable(getResources().getDrawable(R.mipmap.view_choose_cancel));
            }
        }
    }

    /**
     *
     * @return:文字
     */
    public String getlabel(){
        return textView.getText().toString();
    }

    /**
     *
     * @param label:文字
     */
    public void setlabel(String label){
        textView.setText(label);
    }

    /**
     *
     * @return:返回按钮状态
     */
    public boolean isState() {
        return state;
    }

    /**
     *
     * @param state:设置按钮状态
     */
    public void setState(boolean state) {
        // Sets the state and redraws without calling onSelectorListener, so changes made from code
        // do not reach the listener.
        this.state = state;
        setSelector();
    }

    /**
     * 选择按钮事件监听
     *
     */
    public interface OnSelectorListener {
        void onSelector(boolean selector);
    }

    /**
     * Passing null stops click notifications, but clicks still toggle the state.
     */
    public void setOnSelectorListener(OnSelectorListener onSelectorListener) {
        this.onSelectorListener = onSelectorListener;
    }
}
