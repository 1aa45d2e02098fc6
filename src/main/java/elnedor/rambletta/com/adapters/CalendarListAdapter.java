/*
 * Binds weight entries to list rows, each showing the weight, the date, the BMI and an arrow
 * comparing the entry with the one after it. Swiping a row left slides a delete area into view,
 * and only one row's delete area is open at a time. Row clicks, delete clicks and the area opening
 * or closing are reported through the listener interface. setSelected finds the first entry on a
 * given calendar day and highlights its row.
 */
package elnedor.rambletta.com.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rambletta.weight_me.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import elnedor.rambletta.com.MyApplication;
import elnedor.rambletta.com.database.UserOptions;
import elnedor.rambletta.com.entity.WeightInfo;

public class CalendarListAdapter extends BaseAdapter {

    private SimpleDateFormat dateFormat;
    /**
     * The constructor copies the caller's entries into this list, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<WeightInfo> data = new ArrayList<>();
    /**
     * Read on the first getView call and used to size the row parts and to set the swipe
     * threshold.
     */
    private int dispWidth = 0;
    private CalendarListLictener listener;
    /**
     * X position where the current swipe started, shared by every row; 0 means it is not set yet.
     */
    private int startX = 0;
    /**
     * Holder of the row whose delete area is open, or null when none is open.
     */
    private ViewHolder selectedHolder = null;
    /**
     * Position of the highlighted row; -1 highlights none.
     */
    private int selectedPos = -1;


    public CalendarListAdapter(List<WeightInfo> data, CalendarListLictener listener) {
        this.data.addAll(data);
        dateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public WeightInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).getId();
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        Context context = parent.getContext();

        ViewHolder holder;
        // The first bind inflates the row and caches its child views in the tag. A recycled row
        // reuses that holder, so every property set below must be set on every call, or values
        // from an earlier position would show.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_item_calendar_list, null, true);
            holder = new ViewHolder();
            holder.weight = (TextView) rowView.findViewById(R.id.weightText);
            holder.date = (TextView) rowView.findViewById(R.id.dateText);
            holder.bmi = (TextView) rowView.findViewById(R.id.bmiText);
            holder.arrowImage = (ImageView) rowView.findViewById(R.id.imageArrow);
            holder.selector = rowView.findViewById(R.id.selectLay);
            holder.contentLay = rowView.findViewById(R.id.contentLay);
            holder.deleteLay = rowView.findViewById(R.id.deleteLay);
            holder.rootContent = rowView.findViewById(R.id.rootLay);
            holder.scroll = (HorizontalScrollView) rowView.findViewById(R.id.scrollHoriz);
            holder.firstPart = rowView.findViewById(R.id.firstPart);
            holder.secondPart = rowView.findViewById(R.id.secondPart);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        if (selectedPos == position) {
            holder.selector.setVisibility(View.VISIBLE);
        } else {
            holder.selector.setVisibility(View.INVISIBLE);
        }

        if (dispWidth <= 0) {
            dispWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        holder.weight.setText(MyApplication.decimalFormat.format(data.get(position).getWeight()));
        // The arrow compares this entry with the next one in the list. Example: 80 here and 81
        // next gives green text with a green arrow; 81 here and 80 next gives red. The last entry,
        // or a list of one, has nothing to compare with and gets black text with a point.
        if (position != data.size() - 1 && data.size() > 1) {
            if (data.get(position).getWeight() > data.get(position + 1).getWeight()) {
                holder.weight.setTextColor(context.getResources().getColor(R.color.calendar_red_color));
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(R.drawable.calendar_red_arraow);
            }
            if (data.get(position).getWeight() < data.get(position + 1).getWeight()) {
                holder.weight.setTextColor(context.getResources().getColor(R.color.calendar_green_color));
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(R.drawable.calendar_green_arraow);
            }
            // Equal weights get black text with a point, like the last entry.
            if (data.get(position).getWeight() == data.get(position + 1).getWeight()) {
                holder.weight.setTextColor(context.getResources().getColor(android.R.color.black));
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(com.caldroid.R.drawable.calendar_point);
            }
        } else {
            holder.weight.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.arrowImage.setImageResource(com.caldroid.R.drawable.calendar_point);

        }
        holder.date.setText(dateFormat.format(new Date(data.get(position).getDate_long())));
        UserOptions userOptions = UserOptions.getInstance(context);
        // BMI uses this entry's weight and the height from the scales user data. Below 18.5 is
        // yellow, between 18.5 and 25 is green, above 25 is red; exactly 18.5 or 25 keeps the
        // layout's colour, as on the main screen.
        float currentIMT = userOptions.getImt(data.get(position).getWeight(), userOptions.getUserDataForScales().getHeight());
        if (currentIMT < 18.5f) {
            holder.bmi.setTextColor(context.getResources().getColor(R.color.app_yellow));
        } else if (currentIMT > 18.5f && currentIMT < 25) {
            holder.bmi.setTextColor(context.getResources().getColor(R.color.app_green));
        } else if (currentIMT > 25) {
            holder.bmi.setTextColor(context.getResources().getColor(R.color.app_red));
        } else {
            holder.bmi.setTextColor(context.getResources().getColor(R.color.layout_text));
        }
        holder.bmi.setText(MyApplication.decimalFormat.format(currentIMT));
        // Listeners are set again on every bind because they capture this position; a recycled row
        // would otherwise report its old position.
        holder.rootContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, data.get(position).getDate_long(), data.get(position).getId());
                }
            }
        });

        // Example with a 1080 px screen: first part 270, second part and date 810, content 1080,
        // delete area 270. The content fills the whole screen, so the delete area sits off screen
        // to the right until the row is scrolled.
        holder.firstPart.setMinimumWidth(dispWidth / 4);
        holder.secondPart.setMinimumWidth(dispWidth - dispWidth / 4);
        holder.date.setMinimumWidth(dispWidth - dispWidth / 4);
        holder.contentLay.setMinimumWidth(dispWidth);
        holder.deleteLay.setMinimumWidth(dispWidth / 4);
        holder.selector.setMinimumWidth(dispWidth);
        holder.rootContent.setMinimumWidth(dispWidth);
        // A recycled row starts with its delete area closed.
        holder.scroll.scrollTo(0, 0);
        holder.deleteLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onDeleteClick(position, data.get(position).getDate_long(), data.get(position).getId());
                }
            }
        });
        final ViewHolder holderFinal = holder;
        // When the finger lifts, a leftward move of more than a quarter of the screen opens this
        // row's delete area. Example at 1080 px: start 900, release 600 gives 300, which is over
        // 270, so it opens; a release at 700 gives only 200, so it closes. In both cases any other
        // open row is closed first.
        holder.scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = (int) event.getX();
                }
                // Covers a gesture whose down event did not reach this listener, so the first move
                // marks the start.
                if (event.getAction() == MotionEvent.ACTION_MOVE && startX == 0) {
                    startX = (int) event.getX();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (startX - event.getX() > dispWidth / 4) {
                        if (selectedHolder != null && selectedHolder != holderFinal) {
                            selectedHolder.scroll.smoothScrollTo(0, 0);
                        }
                        // Asks for three screen widths, more than the row can scroll, so the
                        // scroll view stops at its right end with the delete area fully shown.
                        holderFinal.scroll.smoothScrollTo(dispWidth * 3, 0);
                        selectedHolder = holderFinal;
                        if (listener != null) {
                            listener.onDeleteShow();
                        }
                    } else {
                        if (selectedHolder != null && selectedHolder != holderFinal) {
                            selectedHolder.scroll.smoothScrollTo(0, 0);
                        }
                        holderFinal.scroll.smoothScrollTo(0, 0);
                        selectedHolder = null;
                        if (listener != null) {
                            listener.onDeleteHide();
                        }
                    }
                    // Cleared so the next gesture's start is taken fresh from its down or first
                    // move event.
                    startX = 0;
                    // The release is consumed here after the snap; other events return false so
                    // the scroll view still tracks the drag.
                    return true;
                }
                return false;
            }
        });
        return rowView;
    }

    /**
     * Linear scan for the first entry on the same year, month and day as selectDate in the default
     * time zone; returns -1 when no entry matches.
     */
    public int getScrollPositionOfTime(long selectDate) {
        int res = -1;
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(selectDate);
        for (int i = 0; i < data.size(); i++) {
            Calendar itemDate = Calendar.getInstance();
            itemDate.setTimeInMillis(data.get(i).getDate_long());
            if (itemDate.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                    && itemDate.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                    && itemDate.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
                res = i;
                break;
            }
        }
        return res;
    }

    public void setSelected(long time) {
        selectedPos = getScrollPositionOfTime(time);
        // Redraws the rows so the highlight moves; a date with no entry sets -1 and clears the
        // highlight.
        notifyDataSetChanged();
    }

    /**
     * Every callback gets the list position, the entry's time in milliseconds and the entry's id.
     */
    public interface CalendarListLictener {
        public void onItemClick(int position, long date, int weightId);

        public void onDeleteClick(int position, long date, int weightId);

        public void onDeleteShow();

        public void onDeleteHide();
    }


    /**
     * Child views of one row, cached in its tag so each view is looked up once per inflated row.
     */
    static class ViewHolder {
        public TextView date;
        public TextView bmi;
        public TextView weight;
        public ImageView arrowImage;
        public View selector;
        public View contentLay;
        public View deleteLay;
        public View rootContent;
        public HorizontalScrollView scroll;
        public View firstPart;
        public View secondPart;
    }
}
