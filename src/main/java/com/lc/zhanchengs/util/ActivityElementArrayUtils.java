/*
 * Groups views found by id into lists stored under a Class key, then applies a listener, selected
 * or enabled state, text or visibility to a whole group in one call. addAllElements fills a key
 * from an Activity or from a View, and addObjectElement appends to a key. The bulk methods each
 * read one fixed key: Button, LinearLayout, TextView, ImageView or View. Lists are stored untyped
 * and cast on read, so the views stored under a key must be of that key's type, or iterating them
 * throws ClassCastException.
 */
package com.lc.zhanchengs.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 动态Activity中控件统一处理
 */
public class ActivityElementArrayUtils {
    /**
     * 所有的控件
     */
    private Map<Class, Object> map = null;

    public ActivityElementArrayUtils() {
        map = new HashMap<>();
    }

    /**
     * 添加所有的控件元素
     */
    public void addAllElements(Class cla, Activity activity, int[] params) {
        List<Object> list = new ArrayList<>();
        for (int param : params) {
            list.add(activity.findViewById(param));
        }
        // Replaces any list already stored under cla. An id that findViewById cannot find adds
        // null, and the bulk methods would then throw NullPointerException on that entry.
        map.put(cla, list);
    }

    /**
     * 添加所有的控件元素
     */
    public void addAllElements(Class cla, View v, int[] params) {
        List<Object> list = new ArrayList<>();
        for (int param : params) {
            list.add(v.findViewById(param));
        }
        map.put(cla, list);
    }

    /**
     * 添加一个元素
     */
    public void addObjectElement(Class en, Object obj) {
        // A missing key starts a new list. Appending keeps duplicates, so the same view added
        // twice is handled twice.
        List<Object> objs = (List<Object>) map.get(en);
        if (objs == null)
            objs = new ArrayList<>();
        objs.add(obj);
        map.put(en, objs);

    }

    /**
     * 获得所有的控件
     *
     * @param en 控件类型
     */
    public List<Object> getAllObjectElement(Class en) {
        // Returns null when nothing is stored under en. Otherwise it returns the stored list
        // itself, so changes to it affect later bulk calls.
        return (List<Object>) map.get(en);
    }

    /**
     * 给所有的Button绑定事件
     */
    public void onClickAllButtons(View.OnClickListener listener) {
        List<Button> buttons = (List<Button>) map.get(Button.class);
        if (buttons != null) {
            for (Button button : buttons) {
                button.setOnClickListener(listener);
            }
        }
    }

    /**
     * 给所有的LinearLayout绑定事件
     */
    public void onClickAllLinearLayouts(View.OnClickListener listener) {
        List<LinearLayout> buttons = (List<LinearLayout>) map.get(LinearLayout.class);
        if (buttons != null) {
            for (LinearLayout ll : buttons) {
                ll.setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置当前点击的按钮为选中状态
     */
    public void setButtonsSelected(int mid) {
        List<Button> buttons = (List<Button>) map.get(Button.class);
        if (buttons != null) {
            for (Button button : buttons) {
                // Only views whose id equals mid become selected and every other button is
                // deselected; an id matching none deselects them all.
                if (button.getId() == mid)
                    button.setSelected(true);
                else
                    button.setSelected(false);
            }
        }
    }

    /**
     * 设置当前点击的按钮不可用，其余按钮可用
     */
    public void setButtonsEnable(int mid) {
        List<Button> buttons = (List<Button>) map.get(Button.class);
        if (buttons != null) {
            for (Button button : buttons) {
                // The inverse of selection: the matching button is disabled and all others are
                // re-enabled, so calling this on each click leaves one button unclickable.
                if (button.getId() == mid)
                    button.setEnabled(false);
                else
                    button.setEnabled(true);
            }
        }
    }

    /**
     * 设置文本
     */
    public void setTextValue(String[] valueStr) {
        List<TextView> tv = (List<TextView>) map.get(TextView.class);
        if (tv != null) {
            int i = 0;
            for (TextView textView : tv) {
                // Texts are matched by list order, so valueStr needs at least as many entries as
                // stored TextViews, or it throws ArrayIndexOutOfBoundsException; extra entries are
                // ignored.
                textView.setText(valueStr[i]);
                i++;
            }
        }
    }

    /**
     * 设置按钮文本
     */
    public void setButtonTextValue(String[] valueStr) {
        List<Button> tv = (List<Button>) map.get(Button.class);
        if (tv != null) {
            int i = 0;
            for (Button textView : tv) {
                // Same order rule as setTextValue, applied to the Button list.
                textView.setText(valueStr[i]);
                i++;
            }
        }
    }

    /**
     * 设置控件是否显示
     */
    public void setVisibilityToImageView(int mid) {
        List<ImageView> buttons = (List<ImageView>) map.get(ImageView.class);
        if (buttons != null) {
            for (ImageView button : buttons) {
                // INVISIBLE hides the matching image but keeps its layout space; every other image
                // is shown.
                if (button.getId() == mid)
                    button.setVisibility(View.INVISIBLE);
                else
                    button.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置控件是否显示
     */
    public void setInVisibilityToImageView(int mid) {
        // Reads the View.class key, not ImageView.class, and does the opposite of
        // setVisibilityToImageView: only the matching view is shown.
        List<View> buttons = (List<View>) map.get(View.class);
        if (buttons != null) {
            for (View button : buttons) {
                if (button.getId() == mid)
                    button.setVisibility(View.VISIBLE);
                else
                    button.setVisibility(View.INVISIBLE);
            }
        }
    }
}
