/*
 * Base activity that sets the layout given by getLayoutId and then calls main, so subclasses put
 * their setup in main instead of overriding onCreate.
 */
package com.ks1999.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 所有页面的基类：设置布局后调用 main()
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before setContentView and main, so subclass code in main can already use
        // mContext.
        mContext = this;
        setContentView(getLayoutId());
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    protected boolean isStatusBarWhite() {
        return false;
    }

    protected boolean isTextDarkStatusBarMode() {
        return true;
    }

    protected void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * Can be used as an XML onClick handler; it performs the normal back action.
     */
    public void backClick(View v) {
        onBackPressed();
    }

    /**
     * Starts the given activity class from this one, with no extras.
     */
    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
