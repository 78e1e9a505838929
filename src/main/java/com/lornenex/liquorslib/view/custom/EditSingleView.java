/*
 * Builds a single-line form row: an optional left icon, a label, an EditText, an optional right
 * icon and a divider. The constructor reads every LES_ attribute, recycles the TypedArray,
 * inflates view_editsingle into this layout, finds the children and runs one init method per part,
 * in order, each setting layout params, content and visibility. Compared with EditMultipleView the
 * defaults differ: no top or bottom padding, label and value both aligned centre-vertical at the
 * end, and a value width that wraps its content; the EditText background is not touched. The
 * getters and setters work directly on the child views found at construction.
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
public class EditSingleView extends RelativeLayout {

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

    public EditSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // Every attribute is read before the recycle call below, because a recycled TypedArray
        // must not be read again.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditSingleView);
        // 获取父布局控件的设置，并设置默认值
        float paddingLeft = typedArray.getDimension(R.styleable.EditSingleView_paddingLeft, Utils_Display.dp2px(context, 16));
        // Top and bottom padding default to 0dp, so only the children set the row's height; the
        // sides default to 16dp.
        float paddingTop = typedArray.getDimension(R.styleable.EditSingleView_paddingTop, Utils_Display.dp2px(context, 0));
        float paddingRight = typedArray.getDimension(R.styleable.EditSingleView_paddingRight, Utils_Display.dp2px(context, 16));
        float paddingBottom = typedArray.getDimension(R.styleable.EditSingleView_paddingBottom, Utils_Display.dp2px(context, 0));
        // Defaults to true, so the divider shows unless the XML sets segmentation to false.
        boolean segmentation = typedArray.getBoolean(R.styleable.EditSingleView_segmentation, true);
        // 最左侧ImageView设置
        Drawable imageLeft = typedArray.getDrawable(R.styleable.EditSingleView_LES_imageLeft);
        float imageLeftWidth = typedArray.getDimension(R.styleable.EditSingleView_LES_imageLeftWidth, Utils_Display.dp2px(context, 30));
        float imageLeftHeight = typedArray.getDimension(R.styleable.EditSingleView_LES_imageLeftHeight, Utils_Display.dp2px(context, 30));
        float imageLeftMargin = typedArray.getDimension(R.styleable.EditSingleView_LES_imageLeftMargin, Utils_Display.dp2px(context, 10));
        // 文字描述TextView设置
        String label = typedArray.getString(R.styleable.EditSingleView_LES_label);
        // Sizes stay in pixels here and are turned back into sp before setTextSize, which reads
        // its argument as sp.
        float labelSize = typedArray.getDimension(R.styleable.EditSingleView_LES_labelSize, Utils_Display.sp2px(context, 14));
        int labelColor = typedArray.getColor(R.styleable.EditSingleView_LES_labelColor, getResources().getColor(R.color.black));
        String labelGravity = typedArray.getString(R.styleable.EditSingleView_LES_labelGravity);
        // The WRAP_CONTENT constant (-2) is carried as a float and cast back to -2 in initLabel,
        // so an unset width wraps the label text.
        float labelWidth = typedArray.getDimension(R.styleable.EditSingleView_LES_labelWidth, LayoutParams.WRAP_CONTENT);
        // 输入内容EditText设置
        String value = typedArray.getString(R.styleable.EditSingleView_LES_value);
        float valueSize = typedArray.getDimension(R.styleable.EditSingleView_LES_valueSize, Utils_Display.sp2px(context, 14));
        int valueColor = typedArray.getColor(R.styleable.EditSingleView_LES_valueColor, getResources().getColor(R.color.black));
        String valueGravity = typedArray.getString(R.styleable.EditSingleView_LES_valueGravity);
        // Uses the same WRAP_CONTENT default as the label; a set value, such as 120.0 pixels,
        // becomes a width of 120 in initValue.
        float valueWidth = typedArray.getDimension(R.styleable.EditSingleView_LES_valueWidth, LayoutParams.WRAP_CONTENT);
        // Null when absent; setHint(null) then shows no hint.
        String valueHint = typedArray.getString(R.styleable.EditSingleView_LES_valueHint);
        // 最右侧ImageView设置
        Drawable imageRight = typedArray.getDrawable(R.styleable.EditSingleView_LES_imageRight);
        float imageRightWidth = typedArray.getDimension(R.styleable.EditSingleView_LES_imageRightWidth, Utils_Display.dp2px(context, 20));
        float imageRightHeight = typedArray.getDimension(R.styleable.EditSingleView_LES_imageRightHeight, Utils_Display.dp2px(context, 20));
        float imageRightMargin = typedArray.getDimension(R.styleable.EditSingleView_LES_imageRightMargin, Utils_Display.dp2px(context, 10));
        typedArray.recycle();

        // With a root and no attachToRoot flag, the inflated children are added to this
        // RelativeLayout, so the lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_editsingle, this);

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
        initValue(value, valueSize, valueColor, valueGravity, valueWidth, valueHint);
        // 最右侧ImageView
        initRightImage(imageRight, imageRightWidth, imageRightHeight, imageRightMargin);
        // 分割线
        initSegmentation(segmentation);
    }

    // 最左侧ImageView
    private void initLeftImage(Drawable imageDrawable, float imageLeftWidth, float imageLeftHeight, float imageLeftMargin) {
        // 设置最左侧ImageView的布局参数
        LinearLayout.LayoutParams layoutParams_imageLeft = (LinearLayout.LayoutParams) imageView_left.getLayoutParams();
        // The cast above requires imageView_left's parent to be a LinearLayout. Only the right
        // margin is set, giving the gap to the label; the other margins are reset to zero,
        // overriding the layout file.
        layoutParams_imageLeft.leftMargin = 0;
        layoutParams_imageLeft.topMargin = 0;
        layoutParams_imageLeft.rightMargin = (int) imageLeftMargin;
        layoutParams_imageLeft.bottomMargin = 0;
        // Pixel sizes are truncated by the cast, e.g. 75.6 becomes 75.
        layoutParams_imageLeft.height = (int) imageLeftHeight;
        layoutParams_imageLeft.width = (int) imageLeftWidth;
        layoutParams_imageLeft.gravity = Gravity.CENTER_VERTICAL;
        imageView_left.setLayoutParams(layoutParams_imageLeft);
        // 对最左侧ImageView进行赋值
        if (imageDrawable != null) {
            // Without a drawable the icon is GONE, not INVISIBLE, so it takes no room in the row.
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
        // The label fills the row height, so its gravity decides where the text sits vertically.
        layoutParams_label.height = LayoutParams.MATCH_PARENT;
        layoutParams_label.width = (int) labelWidth;
        textView.setLayoutParams(layoutParams_label);
        // 对文字描述TextView进行赋值
        if (label != null) {
            // A null label hides the TextView, and setLabel later changes only the text, not this
            // visibility.
            textView.setVisibility(View.VISIBLE);
            textView.setText(label);
            // px2sp reverses the pixel value because setTextSize(float) reads sp; passing pixels
            // would apply the density twice.
            textView.setTextSize(Utils_Display.px2sp(context, labelSize));
            textView.setTextColor(labelColor);
            // Unset gravity puts the text at the end edge, centred vertically, which shows only
            // when labelWidth is wider than the text, e.g. a fixed 80dp. Only the exact,
            // case-sensitive strings below are matched; any other value leaves the layout's
            // gravity.
            if (labelGravity == null) {
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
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
    private void initValue(String value, float valueSize, int valueColor, String valueGravity, float valueWidth, String valueHint) {
        // 设置输入内容EditText的布局参数
        LinearLayout.LayoutParams layoutParams_value = (LinearLayout.LayoutParams) editText.getLayoutParams();
        // Height fills the row while width comes from LES_valueWidth. No background is set, unlike
        // EditMultipleView, so the EditText keeps the one from the layout file.
        layoutParams_value.height = LayoutParams.MATCH_PARENT;
        layoutParams_value.width = (int) valueWidth;
        editText.setLayoutParams(layoutParams_value);
        // 对输入内容EditText进行赋值
        editText.setText(value);
        // Same pixel-to-sp conversion as the label.
        editText.setTextSize(Utils_Display.px2sp(context, valueSize));
        editText.setTextColor(valueColor);
        editText.setHint(valueHint);
        // Unset gravity aligns typed text to the end, centred vertically; unknown strings leave
        // the layout's gravity in place. Left and right map to START and END, which swap in
        // right-to-left layouts.
        if (valueGravity == null) {
            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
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
    }

    // 最右侧ImageView
    private void initRightImage(Drawable imageDrawable, float imageRightWidth, float imageRightHeight, float imageRightMargin) {
        // 设置最右侧ImageView的布局参数
        LinearLayout.LayoutParams layoutParams_imageRight = (LinearLayout.LayoutParams) imageView_right.getLayoutParams();
        // Mirrors the left icon: only the left margin is set, and the size defaults to 20dp square
        // with a 10dp margin.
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
        // Resource id 0 means no resource in Android, so 0 hides the icon; any other id shows it
        // and loads that resource.
        if (leftImage == 0) {
            imageView_left.setVisibility(View.GONE);
        } else {
            imageView_left.setVisibility(View.VISIBLE);
            imageView_left.setImageResource(leftImage);
        }
    }
    /**
     * Null hides the icon without clearing the image it held; a bitmap shows it again with the new
     * image.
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
        // Returns the text as typed, untrimmed; an empty box gives "".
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
        // Same rule as setLeftImage: 0 hides, any other id shows and loads that resource.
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
