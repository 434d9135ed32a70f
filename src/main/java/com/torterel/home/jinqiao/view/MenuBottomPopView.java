/*
 * Builds a full-screen popup over a translucent dark background, with one button for each entry in
 * items above a cancel button. Tapping an item dismisses the popup and then passes that item's
 * position in items to the listener. The cancel button and a touch released above the pop_layout
 * panel only dismiss it.
 */
package com.torterel.home.jinqiao.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torterel.home.jinqiao.R;

public class MenuBottomPopView extends PopupWindow{

    private View view;
    private Context mContext;
    private Button btn_cancel;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener
    {
        public void onItemClick(int index);
    }


    public MenuBottomPopView(final Context mContext, String[] items, final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        view = LayoutInflater.from(mContext).inflate(R.layout.public_pop_take_photo, null);
        LinearLayout contentButton = (LinearLayout)view.findViewById(R.id.contentButton);
        // A 1-pixel divider goes between neighbouring buttons, so n items get n−1 dividers; an
        // empty array leaves only the cancel button.
        for(int i=0;i<items.length;i++)
        {
            final int index = i;
            View viewButton = LayoutInflater.from(mContext).inflate(R.layout.public_pop_take_photo_item,null);
            Button btn = (Button) viewButton.findViewById(R.id.btnOk);
            btn.setText(items[i]);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is already dismissed by the time the listener's callback runs.
                    dismiss();
                    onItemClickListener.onItemClick(index);
                }
            });
            contentButton.addView(viewButton);

            if(i!=items.length-1)
            {
                View divider = new View(mContext);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundColor(mContext.getResources().getColor(R.color.gray_split));
                contentButton.addView(divider);
            }
        }





        btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setOutsideTouchable(true);
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compares the touch's y inside the content view with pop_layout's top edge; a
                // release above that line counts as a tap on the dimmed area.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Returning true for every event keeps the gesture coming to this view through
                // ACTION_UP.
                return true;
            }
        });
        this.setContentView(this.view);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // 0xb0000000 is black with alpha 0xb0, which is 176 of 255, or about 69% opacity.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setAnimationStyle(R.style.take_photo_anim);

    }


}
