/*
 * Builds a form row for multi-line text entry: an optional left icon, a label, an EditText with
 * its own background, an optional right icon and a divider. The constructor reads every LEM_
 * attribute into locals, recycles the TypedArray, inflates view_editmultiple into this layout,
 * looks up the child views and then hands each group of values to one init method, which sets
 * layout params, content and visibility. The public getters and setters afterwards work directly
 * on those same child views, so they rely on construction having found them.
 */
package com.lornenex.liquorslib.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornenex.liquorslib.R;
import com.lornenex.liquorslib.utils.Utils_Display;

/**
 * Only the two-argument constructor is declared, so the row is always built with an AttributeSet,
 * as layout inflation supplies.
 */
public class EditMultipleView extends RelativeLayout {

    /**
     * Kept so initLabel and initValue can convert text sizes from pixels back to sp.
     */
    private Context context;
    private LinearLayout linearLayout;
    private ImageView imageView_left, imageView_right;
    private TextView textView;
    private EditText editText;
    /**
     * The divider under the row; initSegmentation shows or hides it.
     */
    private View view;

    public EditMultipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // Every attribute is read before the recycle call below, because a recycled TypedArray
        // must not be read again.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditMultipleView);
        // 获取父布局控件的设置，并设置默认值
        float paddingLeft = typedArray.getDimension(R.styleable.EditMultipleView_paddingLeft, Utils_Display.dp2px(context, 16));
        // getDimension returns pixels, so each default is also given in pixels through dp2px; here
        // top and bottom default to 10dp and the sides to 16dp.
        float paddingTop = typedArray.getDimension(R.styleable.EditMultipleView_paddingTop, Utils_Display.dp2px(context, 10));
        float paddingRight = typedArray.getDimension(R.styleable.EditMultipleView_paddingRight, Utils_Display.dp2px(context, 16));
        float paddingBottom = typedArray.getDimension(R.styleable.EditMultipleView_paddingBottom, Utils_Display.dp2px(context, 10));
        // Defaults to true, so the divider shows unless the XML sets segmentation to false.
        boolean segmentation = typedArray.getBoolean(R.styleable.EditMultipleView_segmentation, true);
        // 最左侧ImageView设置
        Drawable imageLeft = typedArray.getDrawable(R.styleable.EditMultipleView_LEM_imageLeft);
        float imageLeftWidth = typedArray.getDimension(R.styleable.EditMultipleView_LEM_imageLeftWidth, Utils_Display.dp2px(context, 30));
        float imageLeftHeight = typedArray.getDimension(R.styleable.EditMultipleView_LEM_imageLeftHeight, Utils_Display.dp2px(context, 30));
        float imageLeftMargin = typedArray.getDimension(R.styleable.EditMultipleView_LEM_imageLeftMargin, Utils_Display.dp2px(context, 10));
        // 文字描述TextView设置
        String label = typedArray.getString(R.styleable.EditMultipleView_LEM_label);
        // Text sizes stay in pixels here and are turned back into sp before setTextSize, which
        // reads its argument as sp.
        float labelSize = typedArray.getDimension(R.styleable.EditMultipleView_LEM_labelSize, Utils_Display.sp2px(context, 14));
        int labelColor = typedArray.getColor(R.styleable.EditMultipleView_LEM_labelColor, getResources().getColor(R.color.black));
        String labelGravity = typedArray.getString(R.styleable.EditMultipleView_LEM_labelGravity);
        // The default is the WRAP_CONTENT constant (-2) carried as a float; initLabel casts it
        // back to int, giving -2 again, so an unset width wraps the text.
        float labelWidth = typedArray.getDimension(R.styleable.EditMultipleView_LEM_labelWidth, LayoutParams.WRAP_CONTENT);
        // 输入内容EditText设置
        String value = typedArray.getString(R.styleable.EditMultipleView_LEM_value);
        float valueSize = typedArray.getDimension(R.styleable.EditMultipleView_LEM_valueSize, Utils_Display.sp2px(context, 14));
        int valueColor = typedArray.getColor(R.styleable.EditMultipleView_LEM_valueColor, getResources().getColor(R.color.black));
        String valueGravity = typedArray.getString(R.styleable.EditMultipleView_LEM_valueGravity);
        String valueHint = typedArray.getString(R.styleable.EditMultipleView_LEM_valueHint);
        // Null when the attribute is absent, and initValue then falls back to
        // background_roundangle_rim.
        Drawable valueBackground = typedArray.getDrawable(R.styleable.EditMultipleView_LEM_valueBackground);
        // 最右侧ImageView设置
        Drawable imageRight = typedArray.getDrawable(R.styleable.EditMultipleView_LEM_imageRight);
        float imageRightWidth = typedArray.getDimension(R.styleable.EditMultipleView_LEM_imageRightWidth, Utils_Display.dp2px(context, 20));
        float imageRightHeight = typedArray.getDimension(R.styleable.EditMultipleView_LEM_imageRightHeight, Utils_Display.dp2px(context, 20));
        float imageRightMargin = typedArray.getDimension(R.styleable.EditMultipleView_LEM_imageRightMargin, Utils_Display.dp2px(context, 10));
        typedArray.recycle();

        // With a root and no attachToRoot flag, the inflated children are added to this
        // RelativeLayout, which is why the findViewById calls on this find them next.
        LayoutInflater.from(context).inflate(R.layout.view_editmultiple, this);

        // Every init method below works on these fields, so they must be looked up before any init
        // call runs.
        linearLayout = findViewById(R.id.linearLayout);
        imageView_left = findViewById(R.id.imageView_left);
        textView = findViewById(R.id.textView);
        editText = findViewById(R.id.editText);
        imageView_right = findViewById(R.id.imageView_right);
        view = findViewById(R.id.view);

        // 父布局
        linearLayout.setPadding((int) paddingLeft, (int) paddingTop, (int) paddingRight, (int) paddingBottom);
        // 最左侧ImageView
        initLeftImage(imageLeft, imageLeftWidth, imageLeftHeight, imageLeftMargin);
        // 文字描述TextView
        initLabel(label, labelSize, labelColor, labelGravity, labelWidth);
        // 输入内容EditText
        initValue(value, valueSize, valueColor, valueGravity, valueHint, valueBackground);
        // 最右侧ImageView
        initRightImage(imageRight, imageRightWidth, imageRightHeight, imageRightMargin);
        // 分割线
        initSegmentation(segmentation);
    }

    // 最左侧ImageView
    private void initLeftImage(Drawable imageDrawable, float imageLeftWidth, float imageLeftHeight, float imageLeftMargin) {
        // 设置最左侧ImageView的布局参数
        LinearLayout.LayoutParams layoutParams_imageLeft = (LinearLayout.LayoutParams) imageView_left.getLayoutParams();
        // The cast above requires imageView_left's parent in the layout to be a LinearLayout. Only
        // the right margin is set, giving the gap to the label; the other margins are reset to
        // zero, overriding whatever the layout file gave.
        layoutParams_imageLeft.leftMargin = 0;
        layoutParams_imageLeft.topMargin = 0;
        layoutParams_imageLeft.rightMargin = (int) imageLeftMargin;
        layoutParams_imageLeft.bottomMargin = 0;
        // Pixel sizes are truncated by the cast, e.g. a dimension read as 75.6 becomes 75.
        layoutParams_imageLeft.height = (int) imageLeftHeight;
        layoutParams_imageLeft.width = (int) imageLeftWidth;
        layoutParams_imageLeft.gravity = Gravity.CENTER_VERTICAL;
        imageView_left.setLayoutParams(layoutParams_imageLeft);
        // 对最左侧ImageView进行赋值
        if (imageDrawable != null) {
            // Without a drawable the icon is GONE rather than INVISIBLE, so it takes no room in
            // the row.
            imageView_left.setVisibility(View.VISIBLE);
            imageView_left.setImageDrawable(imageDrawable);
        } else {
            imageView_left.setVisibility(View.GONE);
        }
    }

    // 文字描述TextView
    private void initLabel(String label, float labelSize, int labelColor, String labelGravity, float labelWidth) {
        // 设置文字描述TextView的布局参数
        LinearLayout.LayoutParams layoutParams_label = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // The label always fills the row height, so its gravity decides where the text sits
        // vertically.
        layoutParams_label.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams_label.width = (int) labelWidth;
        textView.setLayoutParams(layoutParams_label);
        // 对文字描述TextView进行赋值
        if (label != null) {
            // A null label hides the TextView; setLabel later only changes the text and not this
            // visibility, so a row built without a label stays hidden until something else makes
            // it visible.
            textView.setVisibility(View.VISIBLE);
            textView.setText(label);
            // px2sp reverses the pixel value because TextView.setTextSize(float) reads its
            // argument as sp; passing pixels straight in would apply the density a second time.
            textView.setTextSize(Utils_Display.px2sp(context, labelSize));
            textView.setTextColor(labelColor);
            // Only the exact strings below are matched, case-sensitive; any other value sets
            // nothing and leaves the gravity from the layout file. Left and right map to START and
            // END, which swap sides in right-to-left layouts. An unset value centres the text
            // vertically at the start.
            if (labelGravity == null) {
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            } else if (labelGravity.equals("center")) {
                textView.setGravity(Gravity.CENTER);
            } else if (labelGravity.equals("left")) {
                textView.setGravity(Gravity.START);
            } else if (labelGravity.equals("top")) {
                textView.setGravity(Gravity.TOP);
            } else if (labelGravity.equals("right")) {
                textView.setGravity(Gravity.END);
            } else if (labelGravity.equals("bottom")) {
                textView.setGravity(Gravity.BOTTOM);
            } else if (labelGravity.equals("center_vertical|left")) {
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            } else if (labelGravity.equals("center_vertical|right")) {
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            } else if (labelGravity.equals("center_horizontal|top")) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            } else if (labelGravity.equals("center_horizontal|bottom")) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    // 输入内容EditText
    private void initValue(String value, float valueSize, int valueColor, String valueGravity, String valueHint, Drawable valueBackground) {
        // 设置输入内容EditText的布局参数
        LinearLayout.LayoutParams layoutParams_value = (LinearLayout.LayoutParams) editText.getLayoutParams();
        // Both dimensions are forced to MATCH_PARENT here, whereas EditSingleView takes the width
        // from an attribute.
        layoutParams_value.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams_value.width = ViewGroup.LayoutParams.MATCH_PARENT;
        editText.setLayoutParams(layoutParams_value);
        // 对输入内容EditText进行赋值
        editText.setText(value);
        // Same pixel-to-sp conversion as the label, for the same reason.
        editText.setTextSize(Utils_Display.px2sp(context, valueSize));
        editText.setTextColor(valueColor);
        editText.setHint(valueHint);
        // An unset gravity defaults to TOP, so multi-line text starts at the top of the box;
        // unknown strings leave the layout's gravity in place.
        if (valueGravity == null) {
            editText.setGravity(Gravity.TOP);
        } else if (valueGravity.equals("center")) {
            editText.setGravity(Gravity.CENTER);
        } else if (valueGravity.equals("left")) {
            editText.setGravity(Gravity.START);
        } else if (valueGravity.equals("top")) {
            editText.setGravity(Gravity.TOP);
        } else if (valueGravity.equals("right")) {
            editText.setGravity(Gravity.END);
        } else if (valueGravity.equals("bottom")) {
            editText.setGravity(Gravity.BOTTOM);
        } else if (valueGravity.equals("center_vertical|left")) {
            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        } else if (valueGravity.equals("center_vertical|right")) {
            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        } else if (valueGravity.equals("center_horizontal|top")) {
            editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        } else if (valueGravity.equals("center_horizontal|bottom")) {
            editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
        // View.setBackground exists only from API 16 (JELLY_BEAN); below that, the whole block is
        // skipped and the layout's own background remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The XML background wins; otherwise the library's rim drawable is applied, so the box
            // always gets one of the two on API 16 and later.
            if (valueBackground != null) {
                editText.setBackground(valueBackground);
            } else {
                editText.setBackground(getResources().getDrawable(R.drawable.background_roundangle_rim));
            }
        }
    }

    // 最右侧ImageView
    private void initRightImage(Drawable imageDrawable, float imageRightWidth, float imageRightHeight, float imageRightMargin) {
        // 设置最右侧ImageView的布局参数
        LinearLayout.LayoutParams layoutParams_imageRight = (LinearLayout.LayoutParams) imageView_right.getLayoutParams();
        // Mirrors the left icon: only the left margin is set, giving the gap to the value box, and
        // the size defaults to 20dp square with a 10dp margin.
        layoutParams_imageRight.leftMargin = (int) imageRightMargin;
        layoutParams_imageRight.topMargin = 0;
        layoutParams_imageRight.rightMargin = 0;
        layoutParams_imageRight.bottomMargin = 0;
        layoutParams_imageRight.height = (int) imageRightHeight;
        layoutParams_imageRight.width = (int) imageRightWidth;
        layoutParams_imageRight.gravity = Gravity.CENTER_VERTICAL;
        imageView_right.setLayoutParams(layoutParams_imageRight);
        // 对最右侧ImageView进行赋值
        if (imageDrawable != null) {
            imageView_right.setVisibility(View.VISIBLE);
            imageView_right.setImageDrawable(imageDrawable);
        } else {
            imageView_right.setVisibility(View.GONE);
        }
    }

    // 分割线是否存在
    private void initSegmentation(boolean segmentation) {
        // GONE frees the divider's space instead of leaving a blank strip.
        if (segmentation) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    // 对左侧ImageView赋值
    public void setLeftImage(int leftImage) {
        // Resource id 0 means no resource in Android, so passing 0 hides the icon instead of
        // loading anything; this is how an icon set earlier is removed.
        if (leftImage == 0) {
            imageView_left.setVisibility(View.GONE);
        } else {
            imageView_left.setVisibility(View.VISIBLE);
            imageView_left.setImageResource(leftImage);
        }
    }
    /**
     * Treats null the way the int overload treats 0: the icon is hidden, and the image it held is
     * not cleared, only unseen.
     */
    public void setLeftImage(Bitmap leftImage) {
        if (leftImage == null) {
            imageView_left.setVisibility(View.GONE);
        } else {
            imageView_left.setVisibility(View.VISIBLE);
            imageView_left.setImageBitmap(leftImage);
        }
    }

    // 获取文字描述TextView的数值
    public String getLabel() {
        // Reads the text whether or not the TextView is visible.
        return textView.getText().toString();
    }

    // 对文字描述TextView赋值
    public void setLabel(String s) {
        textView.setText(s);
    }

    // 获取输入内容EditText的数值
    public String getValue() {
        // Returns the text as typed, with no trimming; an empty box gives "".
        return editText.getText().toString();
    }

    // 对输入内容EditText赋值
    public void setValue(String s) {
        // Replaces the whole current text, including anything the user typed.
        editText.setText(s);
    }

    // 获取输入内容EditText的Hint
    public String getHint() {
        // A missing hint becomes "", so callers never get null here.
        return editText.getHint() == null ? "" : editText.getHint().toString();
    }

    // 对输入内容EditText的Hint赋值
    public void setHint(String s) {
        editText.setHint(s);
    }

    // 对右侧ImageView赋值
    public void setRightImage(int rightImage) {
        // Same rule as setLeftImage: 0 hides the icon, any other id shows it and loads that
        // resource.
        if (rightImage == 0) {
            imageView_right.setVisibility(View.GONE);
        } else {
            imageView_right.setVisibility(View.VISIBLE);
            imageView_right.setImageResource(rightImage);
        }
    }
    /**
     * Null hides the icon; a bitmap makes it visible again and replaces the previous image.
     */
    public void setRightImage(Bitmap rightImage) {
        if (rightImage == null) {
            imageView_right.setVisibility(View.GONE);
        } else {
            imageView_right.setVisibility(View.VISIBLE);
            imageView_right.setImageBitmap(rightImage);
        }
    }

}
