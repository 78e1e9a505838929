/*
 * Builds a row around a platform Switch from the view_switch layout, with a divider underneath.
 * Construction reads the padding, divider, label, thumb and track drawables, and on/off text from
 * the SwitchView attributes. It applies each value to the Switch only where the running API level
 * supports that setter, and then forwards the Switch's checked changes to
 * onCheckedChangedListener.
 */
package com.lornenex.liquorslib.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.lornenex.liquorslib.R;
import com.lornenex.liquorslib.utils.Utils_Display;

/**
 * 按钮列表项
 *
 */
public class SwitchView extends RelativeLayout{

    /** Switch */
    private Switch switchView;
    /** Listener */
    public onCheckedChangedListener onCheckedChangedListener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context, AttributeSet attrs){

        // All values are copied into locals before recycle(), including the thumb text padding,
        // which defaults to 5 dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);

        //总布局
        float paddingLeft = typedArray.getDimension(R.styleable.SwitchView_paddingLeft, Utils_Display.dp2px(context, 16.0f));
        // The defaults give 16 dp of horizontal padding and 0 dp of vertical padding.
        float paddingTop = typedArray.getDimension(R.styleable.SwitchView_paddingTop, Utils_Display.dp2px(context, 0.0f));
        float paddingRight = typedArray.getDimension(R.styleable.SwitchView_paddingRight, Utils_Display.dp2px(context, 16.0f));
        float paddingBottom = typedArray.getDimension(R.styleable.SwitchView_paddingBottom, Utils_Display.dp2px(context, 0.0f));
        //是否显示分割线
        boolean segmentation = typedArray.getBoolean(R.styleable.SwitchView_segmentation,true);

        //是否显示Label
        String label = typedArray.getString(R.styleable.SwitchView_LSW_label);

        //切换按钮
        Drawable thumbDrawable = typedArray.getDrawable(R.styleable.SwitchView_LSW_thumb);
        Drawable trackDrawable = typedArray.getDrawable(R.styleable.SwitchView_LSW_track);

        //显示文字
        boolean showText = typedArray.getBoolean(R.styleable.SwitchView_LSW_showText,false);

        //显示文字
        String textOff = typedArray.getString(R.styleable.SwitchView_LSW_textOff);
        // Either text may be null, and each is applied only when present.
        String textOn = typedArray.getString(R.styleable.SwitchView_LSW_textOn);

        //ThumbTextPadding
        float thumbTextPadding = typedArray.getDimension(R.styleable.SwitchView_LSW_thumbTextPadding, Utils_Display.dp2px(context, 5.0f));
        typedArray.recycle();

        //初始化layout
        LayoutInflater.from(context).inflate(R.layout.view_switch, this);

        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        switchView = findViewById(R.id.switchView);
        View view = findViewById(R.id.view);

        //总布局
        linearLayout.setPadding((int)paddingLeft,(int)paddingTop,(int)paddingRight,(int)paddingBottom);

        //设置文字
        if(label != null){
            // The label becomes the Switch's own text. Without the attribute, the layout's text
            // remains.
            switchView.setText(label);
        }

        // setThumbDrawable and setTrackDrawable need API 16, so below that both attributes are
        // ignored. When an attribute is missing, view_switch_thumb or view_switch_track is used
        // instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if(thumbDrawable != null){
                switchView.setThumbDrawable(thumbDrawable);
            } else {
                switchView.setThumbDrawable(getResources().getDrawable(R.drawable.view_switch_thumb));
            }
            if(trackDrawable != null){
                switchView.setTrackDrawable(trackDrawable);
            } else {
                switchView.setTrackDrawable(getResources().getDrawable(R.drawable.view_switch_track));
            }
        }

        // The whole block is guarded by API 21, which setShowText needs. Below it, showText,
        // textOff, textOn and the thumb text padding are all ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switchView.setShowText(showText);
            if(textOff != null){
                switchView.setTextOff(textOff);
            }
            if(textOn != null){
                switchView.setTextOn(textOn);
            }
            // The cast truncates: for example, 5 dp at a density of 2.625 is 13.125 px, which
            // becomes 13.
            switchView.setThumbTextPadding((int) thumbTextPadding);
        }

        //是否显示分割线
        if(segmentation){
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }

        //状态改变监听
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The Switch calls this only when its checked state actually changes, whether from
                // a tap or from setChecked.
                if(onCheckedChangedListener != null) {
                    onCheckedChangedListener.onChecked(isChecked);
                }
            }
        });
    }

    /**
     * 设置状态
     *
     * @param isChecked
     */
    public void setChecked(Boolean isChecked){
        // The value is forwarded to the Switch, so a real change also reaches
        // onCheckedChangedListener.
        switchView.setChecked(isChecked);
    }

    /**
     * 改变监听
     *
     */
    public interface onCheckedChangedListener{
        void onChecked(boolean isChecked);
    }

    /**
     * Passing null stops notifications. The field is also public and can be assigned directly.
     */
    public void setOnCheckedChangedListener(onCheckedChangedListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;
    }
}
