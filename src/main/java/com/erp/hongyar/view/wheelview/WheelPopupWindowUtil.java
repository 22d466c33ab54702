/*
 * Shows a bottom popup where the user picks a time, a date, a date with time, one string from a
 * list, or a two- or three-level area, using stacked WheelView scrollers. Each show method follows
 * the same path. It checks isShowing, inflates a layout into mMenuView, fills the wheel adapters
 * and preselects items from the given value, and adds change listeners that keep a title TextView
 * in step. It then wires the cancel and ok buttons to the PopupCallBack and hands a runnable that
 * calls showAtLocation to BlurBehind along with the activity's blur_bg view. dismiss clears
 * isShowing, fades blur_bg out and closes the window, so one instance shows at most one picker at
 * a time.
 */
package com.erp.hongyar.view.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.DistrictModel;
import com.erp.hongyar.view.wheelview.adapter.ArrayWheelAdapter;
import com.erp.hongyar.view.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One instance can be used again and again: each show call replaces mMenuView and the content
 * view, but only when no picker from this instance is open.
 */
public class WheelPopupWindowUtil extends PopupWindow {

    /**
     * Kept as an Activity, not a plain Context, because the show methods and dismiss call
     * getWindow and findViewById on it to anchor the popup and reach blur_bg.
     */
    private Activity context;

    private LayoutInflater inflater;

    /**
     * Root of whichever picker layout was inflated last. dismiss loads its fade-out animation
     * through this view's context, so if dismiss runs before any show call, the failure is caught
     * there and the window is still dismissed.
     */
    private View mMenuView;

    /**
     * A private flag, separate from PopupWindow's own showing state. Every show method sets it
     * first, so a second call returns early while a picker is open. dismiss clears it, and the
     * touch listeners ignore touches once it is false.
     */
    private boolean isShowing = false;

    /**
     * Callback hooks with empty default bodies, so callers override only what they need. T is the
     * type handed to onPositiveButton: Date for the time and date pickers, String for the list and
     * area pickers.
     */
    public abstract static class PopupCallBack<T> {

        //主要对模态框进行其他按钮操作
        public void onButton(Object date, int which) {
        }

        /**
         * Every cancel button in this class calls this with null before the popup dismisses.
         */
        public void onNegativeButton(Object date) {
        }

        //主要对模态框的确认按钮进行动作设置
        public void onPositiveButton(T date, String districtID) {
        }
    }

    /**
     * The inflater is fetched once here and reused by every show method to build its layout.
     */
    public WheelPopupWindowUtil(Activity context) {
        super(context);
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Plays window_alpha_out on the activity's blur_bg view and hides that view when the animation
     * ends. If loading or starting the animation throws, for example because mMenuView or blur_bg
     * is null, the catch dismisses the window anyway.
     */
    @Override

    public void dismiss() {
        // Cleared before any animation work, so touches that arrive during the fade fall through
        // the touch listeners' first check.
        isShowing = false;
        try {
            Animation anim = AnimationUtils.loadAnimation(mMenuView.getContext(), R.anim.window_alpha_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // blur_bg is hidden only once the fade has finished, so the blurred layer
                    // fades rather than vanishing at once.
                    context.findViewById(R.id.blur_bg).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            context.findViewById(R.id.blur_bg).startAnimation(anim);
        } catch (Exception e) {
            super.dismiss();
        }
        // The popup window closes right away; only the blur layer waits for its animation.
        super.dismiss();
    }

    /**
     * 选择 HH:mm
     *
     * @param date
     * @param mPopupCallBack
     */
    public void showTime(
            Date date, final PopupCallBack<Date> mPopupCallBack) {
        // Ignores the call while a picker from this instance is still open.
        if (isShowing) return;
        isShowing = true;
        // A null date starts the wheels at the current time.
        final Date config = (date == null) ? new Date() : date;
        final Calendar c = Calendar.getInstance();
        c.setTime(config);
        mMenuView = inflater.inflate(R.layout.popup_wheel_time, null);
        final WheelView wheel1 = mMenuView.findViewById(R.id.wheelView01);
        final WheelView wheel2 = mMenuView.findViewById(R.id.wheelView02);
        final TextView contentText = mMenuView.findViewById(R.id.text_title);
        // Hours run 0..23 and minutes 0..59, so each wheel index equals the value it shows; for
        // example 14:05 selects hour item 14 and minute item 5.
        NumericWheelAdapter numericWheelAdapter1
                = new NumericWheelAdapter(context, 0, 23, "%02d");
        NumericWheelAdapter numericWheelAdapter2
                = new NumericWheelAdapter(context, 0, 59, "%02d");
        wheel1.setViewAdapter(numericWheelAdapter1);
        wheel1.setCyclic(true);
        wheel1.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        wheel2.setViewAdapter(numericWheelAdapter2);
        wheel2.setCyclic(true);
        wheel2.setCurrentItem(c.get(Calendar.MINUTE));
        // The listeners are added only after the initial setCurrentItem calls, which is why the
        // title is filled in here by hand.
        contentText.setText(String.format("%02d:%02d",
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE)));
        // Both wheels share this listener. It reads both current items instead of using newValue,
        // so the title is right whichever wheel moved.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int hour = wheel1.getCurrentItem();
                int minute = wheel2.getCurrentItem();
                String content = String.format("%02d:%02d", hour, minute);
                contentText.setText(content);
            }
        };
        wheel1.addChangingListener(listener);
        wheel2.addChangingListener(listener);
        TextView cancelBtn = mMenuView.findViewById(R.id.bt_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mPopupCallBack != null) mPopupCallBack.onNegativeButton(null);
                dismiss();
            }
        });
        TextView okBtn = mMenuView.findViewById(R.id.bt_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The result starts from new Date() at click time and only hours and minutes are
                // replaced. The calendar day is today's, not the date passed in, and seconds come
                // from the moment of the click.
                int h = wheel1.getCurrentItem();
                int m = wheel2.getCurrentItem();

                Date date = new Date();
                date.setHours(h);
                date.setMinutes(m);

                if (mPopupCallBack != null)
                    mPopupCallBack.onPositiveButton(date, "");
                dismiss();
            }
        });

        // Full width and as tall as the layout. It is focusable so the popup takes input focus,
        // and the transparent background lets the layout's own background show through.
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.WheelAnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A release above the top of wheel_container closes the popup. getTop and event.getY are
        // both in mMenuView's coordinates. With the container at y=300, a release at y=120
        // dismisses and one at y=450 does not. While the picker is showing, every touch on
        // mMenuView is consumed.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isShowing) return false;
                int height = mMenuView.findViewById(R.id.wheel_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // The popup is not shown directly. Showing happens inside the runnable given to BlurBehind
        // with blur_bg, anchored to the decor view at bottom center.
        BlurBehind.getInstance().execute(context, new Runnable() {
            @Override
            public void run() {
                showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }, context.findViewById(R.id.blur_bg));
    }

    /**
     * 选择 yyyy-MM-dd HH:mm
     *
     * @param mPopupCallBack
     */
    public void showDateTime(
            Date date, final PopupCallBack<Date> mPopupCallBack) {
        // Same guard and null-date default as showTime.
        if (isShowing) return;
        isShowing = true;
        final Date config = (date == null) ? new Date() : date;
        final Calendar c = Calendar.getInstance();
        c.setTime(config);
        mMenuView = inflater.inflate(R.layout.popup_wheel_datetime, null);
        final WheelView wheel1 = mMenuView.findViewById(R.id.wheelView01);
        final WheelView wheel2 = mMenuView.findViewById(R.id.wheelView02);
        final WheelView wheel3 = mMenuView.findViewById(R.id.wheelView03);
        final WheelView wheel4 = mMenuView.findViewById(R.id.wheelView04);
        final WheelView wheel5 = mMenuView.findViewById(R.id.wheelView05);
        final TextView contentText = mMenuView.findViewById(R.id.text_title);
        // The year wheel covers 1900..2200, so a year maps to index year minus 1900 (1950 becomes
        // index 50). Months map straight from Calendar.MONTH, which is already zero-based. The day
        // wheel starts with the length of the given date's month.
        NumericWheelAdapter numericWheelAdapter1
                = new NumericWheelAdapter(context, 1900, 2200, "%d年");
        NumericWheelAdapter numericWheelAdapter2
                = new NumericWheelAdapter(context, 1, 12, "%02d月");
        NumericWheelAdapter numericWheelAdapter3
                = new NumericWheelAdapter(context, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日");
        NumericWheelAdapter numericWheelAdapter4
                = new NumericWheelAdapter(context, 0, 23, "%02d");
        NumericWheelAdapter numericWheelAdapter5
                = new NumericWheelAdapter(context, 0, 59, "%02d");
        wheel1.setViewAdapter(numericWheelAdapter1);
        wheel1.setCyclic(false);
        // A year outside 1900..2200 gives an index outside the year adapter's range.
        wheel1.setCurrentItem(c.get(Calendar.YEAR) - 1900);
        wheel2.setViewAdapter(numericWheelAdapter2);
        wheel2.setCyclic(true);
        wheel2.setCurrentItem(c.get(Calendar.MONTH));
        wheel3.setViewAdapter(numericWheelAdapter3);
        wheel3.setCyclic(true);
        // The day index is day-of-month minus one, so the 15th selects item 14.
        wheel3.setCurrentItem(c.get(Calendar.DATE) - 1);
        wheel4.setViewAdapter(numericWheelAdapter4);
        wheel4.setCyclic(true);
        wheel4.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        wheel5.setViewAdapter(numericWheelAdapter5);
        wheel5.setCyclic(true);
        wheel5.setCurrentItem(c.get(Calendar.MINUTE));
        contentText.setText(String.format("%d-%02d-%02d %02d:%02d",
                c.get(Calendar.YEAR),
                (c.get(Calendar.MONTH) + 1),
                c.get(Calendar.DATE),
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE)));
        // Attached to the year and month wheels. Besides refreshing the title, it rebuilds the day
        // wheel so its item count matches the month now chosen, for example 28 or 29 for February
        // depending on the year.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Each field adds back the offset used when the wheels were set: +1900 for the
                // year, +1 for the month and day.
                int n_year = wheel1.getCurrentItem() + 1900;//年
                int n_month = wheel2.getCurrentItem() + 1;//月
                int n_date = wheel3.getCurrentItem() + 1;//日
                int h = wheel4.getCurrentItem();
                int m = wheel5.getCurrentItem();
                String content = String.format("%d-%02d-%02d %02d:%02d", n_year, n_month, n_date, h, m);
                contentText.setText(content);
                // The shared Calendar c is moved to day 1 before the year and month change so they
                // cannot roll over. Otherwise the 31st moved into a 30-day month would spill into
                // the next month and getActualMaximum would measure the wrong one.
                c.set(Calendar.DATE, 1);
                c.set(Calendar.YEAR, n_year);
                c.set(Calendar.MONTH, n_month - 1);
                NumericWheelAdapter numericWheelAdapter
                        = new NumericWheelAdapter(context, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日");
                wheel3.setViewAdapter(numericWheelAdapter);
            }
        };
        // Attached to the day, hour and minute wheels. None of these changes another wheel's
        // range, so it only refreshes the title.
        OnWheelChangedListener listener2 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int n_year = wheel1.getCurrentItem() + 1900;//年
                int n_month = wheel2.getCurrentItem() + 1;//月
                int n_date = wheel3.getCurrentItem() + 1;//日
                int h = wheel4.getCurrentItem();
                int m = wheel5.getCurrentItem();
                String content = String.format("%d-%02d-%02d %02d:%02d", n_year, n_month, n_date, h, m);
                contentText.setText(content);
            }
        };
        wheel1.addChangingListener(listener);
        wheel2.addChangingListener(listener);
        wheel3.addChangingListener(listener2);
        wheel4.addChangingListener(listener2);
        wheel5.addChangingListener(listener2);
        TextView cancelBtn = mMenuView.findViewById(R.id.bt_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mPopupCallBack != null)
                    mPopupCallBack.onNegativeButton(null);
                dismiss();
            }
        });
        TextView okBtn = mMenuView.findViewById(R.id.bt_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                int y = wheel1.getCurrentItem() + 1900;//年
                // Built from the wheel indices with the same offsets as the title, but without
                // zero padding: month index 2 and minute 5 become "3" and "5".
                // DateUtil.formatToDate then parses the string against the yyyy-MM-dd HH:mm
                // pattern.
                String dataTime = y + "-" +
                        (wheel2.getCurrentItem() + 1) + "-" +
                        (wheel3.getCurrentItem() + 1) + " " +
                        wheel4.getCurrentItem() + ":" +
                        wheel5.getCurrentItem();
                String format = "yyyy-MM-dd HH:mm";
                Date date = DateUtil.formatToDate(format, dataTime);
                if (mPopupCallBack != null)
                    mPopupCallBack.onPositiveButton(date, "");
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.WheelAnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isShowing) return false;
                int height = mMenuView.findViewById(R.id.wheel_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // This runnable also makes blur_bg visible and starts window_alpha_in on it after the
        // popup is shown, which pairs with the fade-out in dismiss.
        BlurBehind.getInstance().execute(context, new Runnable() {
                    @Override
                    public void run() {
                        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        ImageView blurBg = context.findViewById(R.id.blur_bg);
                        blurBg.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.window_alpha_in);
                        blurBg.startAnimation(animation);
                    }
                }, context.findViewById(R.id.blur_bg)
        );
    }

    /**
     * 选择 yyyy-MM-dd
     *
     * @param date
     * @param mPopupCallBack
     */
    public void showDate(
            Date date, final PopupCallBack<Date> mPopupCallBack) {
        // Same guard and null-date default as the other date pickers.
        if (isShowing) return;
        isShowing = true;
        final Date config = (date == null) ? new Date() : date;
        final Calendar c = Calendar.getInstance();
        c.setTime(config);
        mMenuView = inflater.inflate(R.layout.popup_wheel_date, null);
        final WheelView wheel1 = mMenuView.findViewById(R.id.wheelView01);
        final WheelView wheel2 = mMenuView.findViewById(R.id.wheelView02);
        final WheelView wheel3 = mMenuView.findViewById(R.id.wheelView03);
        final TextView contentText = mMenuView.findViewById(R.id.text_title);
        NumericWheelAdapter numericWheelAdapter1
                = new NumericWheelAdapter(context, 1900, 2200, "%d年");
        NumericWheelAdapter numericWheelAdapter2
                = new NumericWheelAdapter(context, 1, 12, "%02d月");
        // The day wheel starts with as many items as the given date's month has days.
        NumericWheelAdapter numericWheelAdapter3
                = new NumericWheelAdapter(context, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日");
        wheel1.setViewAdapter(numericWheelAdapter1);
        wheel1.setCyclic(false);
        wheel1.setCurrentItem(c.get(Calendar.YEAR) - 1900);
        wheel2.setViewAdapter(numericWheelAdapter2);
        wheel2.setCyclic(true);
        wheel2.setCurrentItem(c.get(Calendar.MONTH));
        wheel3.setViewAdapter(numericWheelAdapter3);
        wheel3.setCyclic(true);
        wheel3.setCurrentItem(c.get(Calendar.DATE) - 1);
        contentText.setText(String.format("%d-%02d-%02d",
                c.get(Calendar.YEAR),
                (c.get(Calendar.MONTH) + 1),
                c.get(Calendar.DATE)));
        // Attached to year and month. It updates the title and resizes the day wheel for the
        // chosen month, as in showDateTime.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int n_year = wheel1.getCurrentItem() + 1900;//年
                int n_month = wheel2.getCurrentItem() + 1;//月
                int n_date = wheel3.getCurrentItem() + 1;//日
                String content = String.format("%d-%02d-%02d", n_year, n_month, n_date);
                contentText.setText(content);
                // Day 1 first, so setting the year and month cannot roll into the following month
                // before getActualMaximum runs.
                c.set(Calendar.DATE, 1);
                c.set(Calendar.YEAR, n_year);
                c.set(Calendar.MONTH, n_month - 1);
                NumericWheelAdapter numericWheelAdapter
                        = new NumericWheelAdapter(context, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日");
                wheel3.setViewAdapter(numericWheelAdapter);
            }
        };
        // The day wheel's own changes leave the ranges alone, so this listener only rewrites the
        // title.
        OnWheelChangedListener listener2 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int n_year = wheel1.getCurrentItem() + 1900;//年
                int n_month = wheel2.getCurrentItem() + 1;//月
                int n_date = wheel3.getCurrentItem() + 1;//日
                String content = String.format("%d-%02d-%02d", n_year, n_month, n_date);
                contentText.setText(content);
            }
        };
        wheel1.addChangingListener(listener);
        wheel2.addChangingListener(listener);
        wheel3.addChangingListener(listener2);
        TextView cancelBtn = mMenuView.findViewById(R.id.bt_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mPopupCallBack != null)
                    mPopupCallBack.onNegativeButton(null);
                dismiss();
            }
        });
        TextView okBtn = mMenuView.findViewById(R.id.bt_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Assembled from the wheel indices with unpadded fields, then parsed by DateUtil
                // with the yyyy-MM-dd pattern.
                int y = wheel1.getCurrentItem() + 1900;//年
                String dataTime = y + "-" +
                        (wheel2.getCurrentItem() + 1) + "-" +
                        (wheel3.getCurrentItem() + 1);
                String format = "yyyy-MM-dd";
                Date date = DateUtil.formatToDate(format, dataTime);
                if (mPopupCallBack != null)
                    mPopupCallBack.onPositiveButton(date, "");
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.WheelAnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isShowing) return false;
                int height = mMenuView.findViewById(R.id.wheel_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        BlurBehind.getInstance().execute(context, new Runnable() {
            @Override
            public void run() {
                showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }, context.findViewById(R.id.blur_bg));
    }

    /**
     * Single-wheel picker over items that preselects the entry equal to config. Both the title and
     * onPositiveButton use items[currentItem], so the value returned is always one of the array's
     * own entries.
     */
    public void showOneData(
            String config,
            final String[] items,
            final PopupCallBack<String> mPopupCallBack) {
        if (isShowing) return;
        isShowing = true;

        // With no match, the wheel starts in the middle, e.g. index 3 of 7 items. items must
        // be non-empty, because the title reads items at this index.
        int n_position = items.length / 2;
        // A null or empty config keeps the middle index. Otherwise the first equal entry wins, so
        // with duplicate entries the earlier one is selected.
        if (config != null && !config.equals("")) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].equals(config)) {
                    n_position = i;
                    break;
                }
            }
        }
        mMenuView = inflater.inflate(R.layout.popup_wheel_one, null);
        final WheelView wheel1 = mMenuView.findViewById(R.id.wheelView01);
        final TextView contentText = mMenuView.findViewById(R.id.text_title);

        ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(context, items);
        wheel1.setViewAdapter(adapter1);
        wheel1.setCyclic(false);
        wheel1.setCurrentItem(n_position);
        contentText.setText(items[n_position]);

        wheel1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Indexes items by the wheel's current item rather than newValue, matching how the
                // ok button reads it.
                int i = wheel1.getCurrentItem();
                String p = items[i];
                contentText.setText(p);
            }
        });


        TextView cancelBtn = mMenuView.findViewById(R.id.bt_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mPopupCallBack != null)
                    mPopupCallBack.onNegativeButton(null);
                dismiss();
            }
        });
        TextView okBtn = mMenuView.findViewById(R.id.bt_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Reads the item at click time, so the result matches the title even if the user
                // never scrolled.
                int i = wheel1.getCurrentItem();
                String p = items[i];
                if (mPopupCallBack != null)
                    mPopupCallBack.onPositiveButton(p, "");
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.WheelAnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isShowing) return false;
                int height = mMenuView.findViewById(R.id.wheel_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        BlurBehind.getInstance().execute(context, new Runnable() {
            @Override
            public void run() {
                showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }, context.findViewById(R.id.blur_bg));
    }


    /**
     * Three-level province, city and district picker over DistrictModel data. Cities are looked up
     * in mCitisDatasMap by province name and districts in mDistrictDatasMap by city name. So each
     * map needs a non-null list for every name the wheels can reach, and each city list needs at
     * least one entry because the wheels reset to index 0. The ok button returns the title text
     * and the districtID text.
     */
    public void showArea(
            final String code,
            String[] areaConfig,
            List<DistrictModel> mProvinceDatas,
            Map<String, List<DistrictModel>> mCitisDatasMap,
            Map<String, List<DistrictModel>> mDistrictDatasMap,
            final PopupCallBack<String> mPopupCallBack) {
        if (isShowing) return;
        isShowing = true;
        String p = null;
        String c = null;
        String d = null;
        // Only the first three entries are read; extra entries match no case. A shorter array
        // leaves the later levels null, and those wheels start at item 0.
        if (areaConfig != null) {
            for (int i = 0; i < areaConfig.length; i++) {
                switch (i) {
                    case 0:
                        p = areaConfig[i];
                        break;
                    case 1:
                        c = areaConfig[i];
                        break;
                    case 2:
                        d = areaConfig[i];
                        break;
                }
            }
        }
        // Reuses the three-wheel date layout for province, city and district. Its districtID_txt
        // view holds the code that the ok button returns.
        mMenuView = inflater.inflate(R.layout.popup_wheel_date, null);
        final WheelView mViewProvince = mMenuView.findViewById(R.id.wheelView01);
        final WheelView mViewCity = mMenuView.findViewById(R.id.wheelView02);
        final WheelView mViewDistrict = mMenuView.findViewById(R.id.wheelView03);
        final TextView contentText = mMenuView.findViewById(R.id.text_title);
        final TextView districtID = mMenuView.findViewById(R.id.districtID_txt);

        String[] provinceDatas = new String[mProvinceDatas.size()];
        for (int i = 0; i < mProvinceDatas.size(); i++) {
            provinceDatas[i] = mProvinceDatas.get(i).getName();
        }
        ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(context, provinceDatas);
        mViewProvince.setViewAdapter(adapter1);
        mViewProvince.setCyclic(false);
        // A given province name becomes the title and the wheel moves to its first match. A name
        // not in the list leaves the wheel where it was, while the title still shows the given
        // name.
        if (p != null) {
            contentText.setText(p);
            for (int i = 0; i < provinceDatas.length; i++) {
                if (p.equals(provinceDatas[i])) {
                    mViewProvince.setCurrentItem(i);
                    break;
                }
            }
        } else {
            mViewProvince.setCurrentItem(0);
        }

        // The city and district wheels are filled from the province the wheel actually ended on,
        // not from the configured name.
        int pCurrent = mViewProvince.getCurrentItem();
        List<DistrictModel> cityList = mCitisDatasMap.get(provinceDatas[pCurrent]);
        String[] cityDatas = new String[cityList.size()];
        for (int i = 0; i < cityList.size(); i++) {
            cityDatas[i] = cityList.get(i).getName();
        }
        ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(context, cityDatas);
        mViewCity.setViewAdapter(adapter2);
        mViewCity.setCyclic(false);
        if (c != null) {
            // The title joins the configured names with hyphens, for example "P-C"; the district
            // adds a third part below.
            contentText.setText(p + "-" + c);
            for (int i = 0; i < cityDatas.length; i++) {
                if (c.equals(cityDatas[i])) {
                    mViewCity.setCurrentItem(i);
                    break;
                }
            }
        } else {
            mViewCity.setCurrentItem(0);
        }
        int cCurrent = mViewCity.getCurrentItem();
        // Districts are keyed by the name of the selected city within the selected province's
        // list.
        List<DistrictModel> districtList = mDistrictDatasMap.get(mCitisDatasMap.get(provinceDatas[pCurrent]).get(cCurrent).getName());

        String[] districtNames = new String[districtList.size()];
        int i = 0;
        for (DistrictModel areaBean : districtList) {
            districtNames[i] = areaBean.getName();
            i++;
        }

        ArrayWheelAdapter<String> adapter3 = new ArrayWheelAdapter<String>(context, districtNames);
        mViewDistrict.setViewAdapter(adapter3);
        mViewDistrict.setCyclic(false);
        if (d != null) {
            contentText.setText(p + "-" + c + "-" + d);
            // The passed code is shown only with a configured district. Otherwise districtID keeps
            // the layout's own text until a wheel changes.
            districtID.setText(code);
            for (int j = 0; j < districtNames.length; j++) {
                if (d.equals(districtNames[j])) {
                    mViewDistrict.setCurrentItem(j);
                    break;
                }
            }
        } else {
            mViewDistrict.setCurrentItem(0);
        }


        /**
         * 省监听
         */
        OnWheelChangedListener listener1 = new OnWheelChangedListener() {

            // On a province change, it rebuilds the city wheel for the new province, then the
            // district wheel for that province's first city, and resets both to index 0.
            // districtID receives the province's own code. The title shows just the province name,
            // or is emptied when the name is "---".
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int pCurrent = mViewProvince.getCurrentItem();
                DistrictModel areaBean = mProvinceDatas.get(pCurrent);
                String provice = areaBean.getName();
                List<DistrictModel> cityList = mCitisDatasMap.get(provice);
                String[] city = new String[cityList.size()];
                for (int i = 0; i < cityList.size(); i++) {
                    city[i] = cityList.get(i).getName();
                }
                ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(context, city);
                mViewCity.setViewAdapter(adapter2);
                // Resetting to 0 keeps the city index inside the new list, provided that list is
                // not empty; the lookups below index it with cCurrent.
                mViewCity.setCurrentItem(0);

                int cCurrent = mViewCity.getCurrentItem();

                DistrictModel areaBeanCity = mCitisDatasMap.get(provice).get(cCurrent);
                String cityName = areaBeanCity.getName();

                // Re-derives the same city from mProvinceDatas, so the district list always
                // belongs to the city now at index 0.
                List<DistrictModel> districtList = mDistrictDatasMap.get(mCitisDatasMap.get(mProvinceDatas.get(pCurrent).getName()).get(cCurrent).getName());
                String[] districtNames = new String[districtList.size()];
                for (int i = 0; i < districtList.size(); i++) {
                    districtNames[i] = districtList.get(i).getName();
                }
                DistrictModel areaBeanDistrict = mProvinceDatas.get(pCurrent);
                String dID = areaBeanDistrict.getCode();


                districtID.setText(dID);
                ArrayWheelAdapter<String> adapter3 = new ArrayWheelAdapter<String>(context, districtNames);
                mViewDistrict.setViewAdapter(adapter3);
                mViewDistrict.setCurrentItem(0);

                if ("---".equals(provice)) {
                    contentText.setText("");
                } else {
                    contentText.setText(provice);
                }
            }
        };


        /**
         * 市监听
         */

        OnWheelChangedListener listener2 = new OnWheelChangedListener() {
            // On a city change, it rebuilds the district wheel for the selected city, resets it to
            // the first district and writes the city's code to districtID. A city named "---"
            // leaves only the province in the title.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int pCurrent = mViewProvince.getCurrentItem();
                int cCurrent = mViewCity.getCurrentItem();

                DistrictModel areaBeanProvince = mProvinceDatas.get(pCurrent);
                String provinceName = areaBeanProvince.getName();

                DistrictModel areaBeanCity = mCitisDatasMap.get(provinceName).get(cCurrent);
                String cityName = areaBeanCity.getName();

                List<DistrictModel> districtList = mDistrictDatasMap.get(mCitisDatasMap.get(mProvinceDatas.get(pCurrent).getName()).get(cCurrent).getName());
                String[] districtNames = new String[districtList.size()];
                for (int i = 0; i < districtList.size(); i++) {
                    districtNames[i] = districtList.get(i).getName();
                }

                districtID.setText(mCitisDatasMap.get(provinceName).get(cCurrent).getCode());
                ArrayWheelAdapter<String> adapter3 = new ArrayWheelAdapter<String>(context, districtNames);
                mViewDistrict.setViewAdapter(adapter3);
                mViewDistrict.setCurrentItem(0);

                if ("---".equals(cityName)) {
                    contentText.setText(provinceName);
                } else {
                    contentText.setText(provinceName + "-" + cityName);
                }
            }
        };

        /**
         * 区、县监听
         */
        OnWheelChangedListener listener3 = new OnWheelChangedListener() {
            // On a district change, newValue is used directly as the district index, and the list
            // is looked up by city name. The district's code goes to districtID, and the title is
            // "P-C-D", or "P-C" when the district is named "---".
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int pCurrent = mViewProvince.getCurrentItem();
                int cCurrent = mViewCity.getCurrentItem();
                int dCurrent = newValue;

                DistrictModel areaBeanProvince = mProvinceDatas.get(pCurrent);
                String provinceName = areaBeanProvince.getName();

                DistrictModel areaBeanCity = mCitisDatasMap.get(provinceName).get(cCurrent);
                String cityName = areaBeanCity.getName();

                DistrictModel areaBeanDistrict = mDistrictDatasMap.get(cityName).get(dCurrent);
                String districtName = areaBeanDistrict.getName();

                districtID.setText(areaBeanDistrict.getCode());
                //选中地区
                if ("---".equals(districtName)) {
                    contentText.setText(provinceName + "-" + cityName);
                } else {
                    contentText.setText(provinceName + "-" + cityName + "-" + districtName);
                }
            }
        };

        // The listeners are added after the preselection above, so the initial setCurrentItem
        // calls do not trigger the cascading resets.
        mViewProvince.addChangingListener(listener1);
        mViewCity.addChangingListener(listener2);
        mViewDistrict.addChangingListener(listener3);


        TextView cancelBtn = mMenuView.findViewById(R.id.bt_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mPopupCallBack != null)
                    mPopupCallBack.onNegativeButton(null);
                dismiss();
            }
        });
        TextView okBtn = mMenuView.findViewById(R.id.bt_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Returns what the listeners last wrote, the title and the districtID text,
                // instead of reading the wheels again.
                if (mPopupCallBack != null) {
                    mPopupCallBack.onPositiveButton(contentText.getText().toString(), districtID.getText().toString());
                }
                dismiss();
            }

        });

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.WheelAnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isShowing) return false;
                int height = mMenuView.findViewById(R.id.wheel_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        BlurBehind.getInstance().execute(context, new Runnable() {
            @Override
            public void run() {
                showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }, context.findViewById(R.id.blur_bg));
    }

    /**
     * 自钩子选择器
     *
     * @param mProvinceDatas
     * @param mCitisDatasMap
     */
    public void showArea(String[] areaConfig,
                         final String[] mProvinceDatas,
                         final Map<String, String[]> mCitisDatasMap,
                         final PopupCallBack<String> mPopupCallBack) {
        // Two-level variant over plain strings: province names, plus a map from each province name
        // to its city names. Only the first two areaConfig entries are used, and it returns early
        // while a picker is open.
        if (isShowing) return;
        isShowing = true;
        String p = null;
        String c = null;
        if (areaConfig != null) {
            for (int i = 0; i < areaConfig.length; i++) {
                switch (i) {
                    case 0:
                        p = areaConfig[i];
                        break;
                    case 1:
                        c = areaConfig[i];
                        break;
                }
            }
        }
        // Reuses the two-wheel time layout for province and city. This method never writes to the
        // districtID view, so the ok button passes whatever text it already holds.
        mMenuView = inflater.inflate(R.layout.popup_wheel_time, null);
        final WheelView mViewProvince = mMenuView.findViewById(R.id.wheelView01);
        final WheelView mViewCity = mMenuView.findViewById(R.id.wheelView02);
        final TextView contentText = mMenuView.findViewById(R.id.text_title);
        final TextView districtID = mMenuView.findViewById(R.id.districtID);

        ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(context, mProvinceDatas);
        mViewProvince.setViewAdapter(adapter1);
        mViewProvince.setCyclic(false);
        if (p != null) {
            contentText.setText(p);
            for (int i = 0; i < mProvinceDatas.length; i++) {
                if (p.equals(mProvinceDatas[i])) {
                    mViewProvince.setCurrentItem(i);
                    break;
                }
            }
        } else {
            mViewProvince.setCurrentItem(0);
        }
        // Cities come from the province the wheel ended on, so mCitisDatasMap needs an array for
        // every province name.
        final String[] mCitisDatas = mCitisDatasMap.get(mProvinceDatas[mViewProvince.getCurrentItem()]);
        ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(context, mCitisDatas);
        mViewCity.setViewAdapter(adapter2);
        mViewCity.setCyclic(false);
        if (c != null) {
            contentText.setText(p + "-" + c);
            for (int i = 0; i < mCitisDatas.length; i++) {
                if (c.equals(mCitisDatas[i])) {
                    mViewCity.setCurrentItem(i);
                    break;
                }
            }
        } else {
            mViewCity.setCurrentItem(0);
        }


        // On a province change, it swaps in that province's cities and resets the city wheel to 0.
        // The title becomes the province alone, or empty for "---".
        OnWheelChangedListener listener1 = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int i = mViewProvince.getCurrentItem();
                String p = mProvinceDatas[i];
                String[] citys = mCitisDatasMap.get(p);
                ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(context, citys);
                mViewCity.setViewAdapter(adapter2);
                mViewCity.setCurrentItem(0);
                if ("---".equals(p)) {
                    contentText.setText("");
                } else {
                    contentText.setText(p);
                }
            }
        };

        // On a city change, it reads both wheels again and titles "province-city", dropping a city
        // named "---".
        OnWheelChangedListener listener2 = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int pCurrent = mViewProvince.getCurrentItem();
                int cCurrent = mViewCity.getCurrentItem();
                String p = mProvinceDatas[pCurrent];
                String c = mCitisDatasMap.get(p)[cCurrent];

                if ("---".equals(c)) {
                    contentText.setText(p);
                } else {
                    contentText.setText(p + "-" + c);
                }
            }
        };
        mViewProvince.addChangingListener(listener1);
        mViewCity.addChangingListener(listener2);

        TextView cancelBtn = mMenuView.findViewById(R.id.bt_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mPopupCallBack != null)
                    mPopupCallBack.onNegativeButton(null);
                dismiss();
            }
        });
        TextView okBtn = mMenuView.findViewById(R.id.bt_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The area string is the title text, so it reflects either the preselection or the
                // last listener update.
                if (mPopupCallBack != null)
                    mPopupCallBack.onPositiveButton(contentText.getText().toString(), districtID.getText().toString());
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.WheelAnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isShowing) return false;
                int height = mMenuView.findViewById(R.id.wheel_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        BlurBehind.getInstance().execute(context, new Runnable() {
            @Override
            public void run() {
                showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }, context.findViewById(R.id.blur_bg));
    }


    /**
     * 判断字符是否为空
     *
     * @param text
     */
    public static boolean isEmpty(String text) {
        // Returns true for null, "" or a string made only of spaces, tabs, carriage returns and
        // newlines. For example " \t" counts as empty while " a " does not; other whitespace, such
        // as a non-breaking space, counts as content.
        if (text == null || "".equals(text)) return true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

}
