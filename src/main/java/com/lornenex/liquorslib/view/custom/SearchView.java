/*
 * Builds a search row from the view_search layout, with a search icon, an input field and a delete
 * icon. A search runs when the icon is clicked or Enter is pressed in the field. Both paths trim
 * the field's text and pass it to onSearchListener if one is set. A text watcher shows the delete
 * icon only while the field has text, and clicking that icon clears the field, which then hides
 * the icon through the same watcher.
 */
package com.lornenex.liquorslib.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornenex.liquorslib.R;

/**
 * 搜索列表项
 *
 */
public class SearchView extends RelativeLayout {

    /** 上下文 */
    private Context context;
    /** 搜索按钮 */
    private ImageView imageView_search;
    /** 输入框 */
    private EditText editText;
    /** 删除按钮 */
    private ImageView imageView_delete;
    /** 搜索事件监听 */
    public OnSearchListener onSearchListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context, AttributeSet attrs){
        //初始化Context
        this.context = context;

        // Only Search_hint is read, and it is copied out before recycle().
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView);

        //搜索提示
        String hint = typedArray.getString(R.styleable.SearchView_Search_hint);
        typedArray.recycle();

        //初始化layout
        LayoutInflater.from(context).inflate(R.layout.view_search, this);
        imageView_search = findViewById(R.id.imageView_search);
        editText = findViewById(R.id.editText);
        imageView_delete = findViewById(R.id.imageView_delete);

        //初始化相关控件
        initLeftImage();
        // These only attach the hint and the listeners, so they must run after the views are
        // found.
        initSearchValue(hint);
        initRightImage();
    }

    /**
     * 初始化搜索按钮
     */
    private void initLeftImage(){
        imageView_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSearchListener != null) {
                    // Trimming turns "  abc " into "abc". Blank input still reaches onSearch, as
                    // an empty string.
                    String string = editText.getText().toString().trim();
                    onSearchListener.onSearch(string);
                }
            }
        });
    }

    /**
     * 初始化搜索框
     *
     * @param hint:搜索提示
     */
    private void initSearchValue(String hint){
        // Without the Search_hint attribute, the built-in Chinese default hint is used.
        if(hint != null) {
            editText.setHint(hint);
        } else {
            editText.setHint("请输入关键字");
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, including the clear from the delete icon, so the
                // icon always follows whether the field is empty.
                if(s.length() == 0){
                    imageView_delete.setVisibility(GONE);
                } else {
                    imageView_delete.setVisibility(VISIBLE);
                }
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //按下回车键时触发搜索
                if(keyCode == KeyEvent.KEYCODE_ENTER) {
                    // One press sends a down and an up event: search once, on the up one.
                    if(onSearchListener != null && event.getAction() == KeyEvent.ACTION_UP) {
                        String string = editText.getText().toString().trim();
                        onSearchListener.onSearch(string);
                    }
                    // Returning true for both Enter actions consumes them, so the field's default
                    // Enter handling does not run. Other keys return false and are handled
                    // normally.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 初始化删除按钮
     */
    private void initRightImage(){
        imageView_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with length 0, which hides this icon;
                // it does not call onSearch.
                editText.setText("");
            }
        });
    }

    /**
     * 搜索事件监听
     *
     */
    public interface OnSearchListener{
        void onSearch(String s);
    }

    /**
     * Passing null disables both search triggers. The field is also public and can be assigned
     * directly.
     */
    public void setOnSearchListener(OnSearchListener onSearchListener){
        this.onSearchListener = onSearchListener;
    }
}
