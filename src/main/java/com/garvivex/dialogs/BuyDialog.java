/*
 * Android dialog whose content is the fragment_buy layout, inflated into the activity's buy
 * container.
 */
package com.garvivex.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvivex.R;
import com.garvivex.stage.command.Command;

public class BuyDialog extends BaseDialog implements View.OnClickListener{
    public BuyDialog(Activity activity) {
        super(activity);
        RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.buy);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout and returns that root, so the content
        // view is the container itself; if the container is missing, the new view is returned.
        View view = inflater.inflate(R.layout.fragment_buy, rl);
        this.setContentView(view);
    }

    @Override
    public void bindData(Command listener) {

    }

    @Override
    public void onClick(View v) {

    }
}
