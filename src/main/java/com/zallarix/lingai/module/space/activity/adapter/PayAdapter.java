/*
 * Adapter for the SVIP packages. setPrices swaps the PriceItem list and redraws, and getView
 * reuses one PayPanel per row view through the view tag. Each panel binds its row's text, price
 * and extra line, and the buy button's PayClickListener starts the purchase; pay sends the row's
 * package identifier and a second identifier to SpaceRequests with AlipayCallback. The context
 * must be an Activity, because each panel casts it to build its callbacks.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.PriceItem;

import java.util.ArrayList;

/**
 * The SVIP packages on sale, one row each with its buy button. Payment results go to the handler
 * (what 1, obj {result, orderid}, arg1 the package's months), which the owner creates on the main
 * thread.
 */
public class PayAdapter extends BaseAdapter {
    /**
     * Stays null until setPrices is called, and getCount reports 0 until then, so no rows are
     * requested.
     */
    ArrayList prices;
    final Context context;
    final Handler handler;

    public PayAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setPrices(ArrayList prices) {
        this.prices = prices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return prices == null ? 0 : prices.size();
    }

    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PayPanel panel;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_coin_item, null);
            panel = new PayPanel(view);
            view.setTag(panel);
        } else {
            // A recycled view keeps its panel, so bind only replaces payInfo and the texts; the
            // panel's callbacks and click listener stay the same for every package shown in that
            // view.
            panel = (PayPanel) view.getTag();
        }
        panel.bind((PriceItem) prices.get(position));
        return view;
    }

    /**
     * A package's row; it owns the order and payment callbacks, so their results can re-enable
     * this row's button.
     */
    class PayPanel {
        final PayAdapter outer = PayAdapter.this;
        final Context context = PayAdapter.this.context;
        final TextView nameText;
        final TextView extText;
        final Button payButton;
        PriceItem payInfo;
        final ErrorToaster orderCallback = new CreateOrderCallback2(this, (Activity) context);
        private final ErrorToaster payCallback = new AlipayCallback(this, (Activity) context);

        PayPanel(View view) {
            nameText = (TextView) view.findViewById(R.id.coin_count);
            extText = (TextView) view.findViewById(R.id.coin_text);
            payButton = (Button) view.findViewById(R.id.btn_buy_coin);
            payButton.setOnClickListener(new PayClickListener(this));
        }

        void bind(PriceItem item) {
            payInfo = item;
            nameText.setText(item.text);
            payButton.setText(item.price);
            extText.setText(item.ext);
            // The extra line is hidden when item.ext is null or empty; for example, an ext of ""
            // gives GONE.
            extText.setVisibility(TextUtils.isEmpty(item.ext) ? View.GONE : View.VISIBLE);
        }

        /** Asks the server for the order of this row's package and pays it (AlipayCallback). */
        void pay(String identifier) {
            // payInfo is read when pay is called, so after a recycle the package sent is the one
            // bound last.
            SpaceRequests.startFetchAlipayInfo(payInfo.identifier, identifier, payCallback);
        }
    }
}
