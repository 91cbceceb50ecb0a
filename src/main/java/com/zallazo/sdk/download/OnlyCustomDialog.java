/*
 * A modal dialog with a title, a message, one or two buttons and an optional progress bar, whose
 * layout, style and view ids are looked up by resource name through ResourceHelper. The setters
 * only store values and return this for chaining. refreshView copies those values into the views
 * during onCreate and again after every show(), so changes take effect on the next show. Button
 * clicks go to OnClickBottomListener, and the dialog never dismisses itself. Touches outside the
 * dialog, the back key and the search key are all ignored, so only code can close it.
 */
package com.zallazo.sdk.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallazo.sdk.utils.ResourceHelper;

public class OnlyCustomDialog extends Dialog {

  private Button negtiveBn;
  private Button positiveBn;
  private TextView titleTv;
  private TextView messageTv;
  private ProgressBar progress;
  private View columnLineView;
  private String message;
  private String title;
  private String positive;
  private String negtive;
  /**
   * When true, refreshView hides the negative button and the divider line, leaving a single
   * button.
   */
  private boolean isSingle=false;//默认有两个按钮
  /**
   * Defaults to false, which hides the progress bar.
   */
  private boolean isProShow;
  private Context mContext;

  public interface OnClickBottomListener {
    /**
     * 积极按钮点击事件
     */
    public void onPositiveClick();

    /**
     * 消极按钮点击事件
     */
    public void onNegtiveClick();
  }
  /**
   * While this is null, button clicks do nothing.
   */
  public OnClickBottomListener onClickBottomListener;

  public OnlyCustomDialog(Context context) {
    super(context, ResourceHelper.getIdentifier(context,"R.style.customDialog"));
    mContext=context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceHelper.getIdentifier(mContext,"R.layout.core_ios_dialog"));
    setCanceledOnTouchOutside(false);
    // initView must run first because refreshView and initEvent use the view fields it binds.
    initView();
    refreshView();
    initEvent();
  }

  private void initEvent() {
    positiveBn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (onClickBottomListener!=null) {
          onClickBottomListener.onPositiveClick();
        }
      }
    });
    negtiveBn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onClickBottomListener!=null) {
          onClickBottomListener.onNegtiveClick();
        }
      }
    });
    this.setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes back and search presses, so neither closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK|| keyCode == KeyEvent.KEYCODE_SEARCH) {
          return true;
        } else {
          return false; //默认返回 false
        }
      }
    });
  }

  private void refreshView() {
    if (!TextUtils.isEmpty(title)) {
      titleTv.setText(title);
      titleTv.setVisibility(View.VISIBLE);
    }else {
      titleTv.setVisibility(View.GONE);
    }
    // An empty message leaves whatever text the layout already has.
    if (!TextUtils.isEmpty(message)) {
      messageTv.setText(message);
    }
    // Empty button labels fall back to the default confirm and cancel captions.
    if (!TextUtils.isEmpty(positive)) {
      positiveBn.setText(positive);
    }else {
      positiveBn.setText("确定");
    }
    if (!TextUtils.isEmpty(negtive)) {
      negtiveBn.setText(negtive);
    }else {
      negtiveBn.setText("取消");
    }
    if (isSingle) {
      columnLineView.setVisibility(View.GONE);
      negtiveBn.setVisibility(View.GONE);
    }else {
      negtiveBn.setVisibility(View.VISIBLE);
      columnLineView.setVisibility(View.VISIBLE);

    }
    // Visibility is only ever set to GONE here, so a shown progress bar depends on the layout's
    // initial state.
    if (!isProShow) {
      progress.setVisibility(View.GONE);
    }
  }

  @Override
  public void show() {
    // The first show triggers onCreate, which already refreshes the views; the later call
    // reapplies any setter changes made since.
    super.show();
    refreshView();
  }

  private void initView() {
    negtiveBn = findViewById(ResourceHelper.getIdentifier(mContext,"R.id.only_core_negtive"));
    positiveBn =  findViewById(ResourceHelper.getIdentifier(mContext,"R.id.only_core_positive"));
    titleTv =  findViewById(ResourceHelper.getIdentifier(mContext,"R.id.only_core_title"));
    messageTv =  findViewById(ResourceHelper.getIdentifier(mContext,"R.id.only_core_message"));
    columnLineView =  findViewById(ResourceHelper.getIdentifier(mContext,"R.id.only_core_column_line"));
    progress =  findViewById(ResourceHelper.getIdentifier(mContext,"R.id.only_core_progress"));
  }

  public OnlyCustomDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
    this.onClickBottomListener = onClickBottomListener;
    return this;
  }

  public String getMessage() {
    return message;
  }

  public OnlyCustomDialog setMessage(String message) {
    this.message = message;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public OnlyCustomDialog setTitle(String title) {
    this.title = title;
    return this;
  }

  public String getPositive() {
    return positive;
  }

  public OnlyCustomDialog setPositive(String positive) {
    this.positive = positive;
    return this;
  }

  public String getNegtive() {
    return negtive;
  }

  public OnlyCustomDialog setNegtive(String negtive) {
    this.negtive = negtive;
    return this;
  }


  public boolean isSingle() {
    return isSingle;
  }

  public OnlyCustomDialog setSingle(boolean single) {
    isSingle = single;
    return this;
  }

  public OnlyCustomDialog setProgressShow( boolean isShow) {
    isProShow=isShow;
    return this;
  }

  /**
   * The progress view is bound in onCreate, so calling this before the first show dereferences
   * null.
   */
  public void setProgress(int progressValue) {
    progress.setProgress(progressValue);
  }
}
