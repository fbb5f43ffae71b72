package com.veldalin.weixiao5412.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Base of the app's screens: the shared title bar (layout title_bar, included by each screen's
 * layout), the handler registry NetWorkService replies through, and the reply check.
 */
public class BaseActivity extends Activity {
    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private String handlerKey;
    private Handler registeredHandler;
    /** Offline cache page index of the paged screens. */
    int pageNumber;

    /** Title bar: the back button does what the back key does; the right button shows only with an image and a listener. */
    public void setTitleBar(String title, int rightImageRes, View.OnClickListener rightClick) {
        setTitleBar(this, title, rightImageRes, rightClick);
    }

    static void setTitleBar(final Activity activity, String title, int rightImageRes, View.OnClickListener rightClick) {
        TextView titleText = (TextView) activity.findViewById(R.id.title_bar_title);
        if (titleText == null) {
            return;
        }
        titleText.setText(title);
        activity.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        ImageButton right = (ImageButton) activity.findViewById(R.id.title_bar_right);
        if (rightImageRes == -1 || rightClick == null) {
            right.setVisibility(View.GONE);
        } else {
            right.setImageResource(rightImageRes);
            right.setOnClickListener(rightClick);
            right.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleButtonVisibility(int visibility) {
        View right = findViewById(R.id.title_bar_right);
        if (right != null) {
            right.setVisibility(visibility);
        }
    }

    public void setLeftButtonVisibility(int visibility) {
        View back = findViewById(R.id.title_bar_back);
        if (back != null) {
            back.setVisibility(visibility);
        }
    }

    /** Replies for this screen come to handler; the key is the screen's class name. */
    public void registerHandler(String key, Handler handler) {
        handlerKey = key;
        registeredHandler = handler;
        HANDLERS.put(key, handler);
    }

    public static Handler getHandler(String key) {
        return HANDLERS.get(key);
    }

    @Override
    protected void onDestroy() {
        if (handlerKey != null) {
            // a newer screen of the same class may have registered since
            HANDLERS.remove(handlerKey, registeredHandler);
        }
        super.onDestroy();
    }

    /** True for a reply with "state" 1; otherwise shows the server's message or the network error. */
    public boolean checkResponse(String json) {
        String msg = null;
        try {
            JSONObject reply = new JSONObject(json);
            if (reply.optInt("state") == 1) {
                return true;
            }
            msg = reply.optString("msg", null);
        } catch (Exception e) {
            // null or not JSON: the network or the server failed
        }
        ToastUtil.show(msg != null && msg.length() > 0 ? msg : getString(R.string.network_or_server_error));
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
