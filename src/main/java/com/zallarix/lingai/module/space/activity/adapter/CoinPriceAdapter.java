/*
 * Lists coin packages for purchase from a raw list of PriceItem, reusing row views through a
 * CoinHolder kept in each view's tag. Each holder owns its own payment and order callbacks, both
 * built with the adapter's context cast to Activity. The holder is also the shared object that
 * CoinBuyClickListener, AlipayPayCallback, CreateOrderCallback and AlipayPayTask use to reach the
 * buy button, the selected item, the context and the Handler. The Handler passed in receives the
 * payment results that AlipayPayTask posts.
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

public class CoinPriceAdapter extends BaseAdapter {
    /**
     * Raw list whose entries are cast to PriceItem when bound; it is null until setPrices is
     * called, and getCount then returns 0.
     */
    ArrayList prices;
    LayoutInflater inflater;
    Context context;
    Handler handler;

    public CoinPriceAdapter(Context context, Handler handler) {
        this.inflater = LayoutInflater.from(context);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        CoinHolder holder;
        if (view == null) {
            holder = new CoinHolder();
            view = inflater.inflate(R.layout.view_coin_item, null);
            holder.findViews(view);
            view.setTag(holder);
        } else {
            holder = ((CoinHolder) view.getTag());
        }

        // Binding and the click listener are redone on every call, because a recycled view's
        // holder may have shown another position.
        holder.bindData(i);
        holder.bindBuyClick();
        return view;
    }

    /**
     * Holds one row's views plus the PriceItem last bound to it. selectedItem is replaced only
     * when the entry at the bound position is non-null, so a null entry leaves the previous item
     * in place and bindData writes nothing.
     */
    class CoinHolder {
        // outer adapter, for the listeners and callbacks of this package
        final CoinPriceAdapter adapter = CoinPriceAdapter.this;
        TextView coinImage;
        TextView coinCount;
        TextView coinText;
        Button buyButton;
        PriceItem selectedItem;
        /**
         * Created once per holder; the adapter's context must be an Activity, or constructing the
         * holder throws ClassCastException.
         */
        private ErrorToaster payCallback = new AlipayPayCallback(this, (Activity) context);
        ErrorToaster orderCallback = new CreateOrderCallback(this, (Activity) context);

        public void bindBuyClick() {
            buyButton.setOnClickListener(new CoinBuyClickListener(this));
        }

        public void bindData(int index) {
            if (prices.get(index) != null) {
                selectedItem = ((PriceItem) prices.get(index));
            } else {
                return;
            }
            // text and price are written only when present, while ext instead toggles the extra
            // line's visibility. For text "60", for example, the count shows "60金币" and the image
            // label shows "60".
            if (!TextUtils.isEmpty(((PriceItem) prices.get(index)).text)) {
                coinCount.setText(((PriceItem) prices.get(index)).text + "金币");
                coinImage.setText(((PriceItem) prices.get(index)).text);
            }
            if (((PriceItem) prices.get(index)).price != null) {
                buyButton.setText(((PriceItem) prices.get(index)).price);
            }
            if (!TextUtils.isEmpty(((PriceItem) prices.get(index)).ext)) {
                coinText.setText(((PriceItem) prices.get(index)).ext);
                coinText.setVisibility(View.VISIBLE);
            } else {
                coinText.setVisibility(View.GONE);
            }
        }

        public void findViews(View v) {
            coinImage = (TextView) v.findViewById(R.id.coin_image);
            coinCount = (TextView) v.findViewById(R.id.coin_count);
            coinText = (TextView) v.findViewById(R.id.coin_text);
            buyButton = (Button) v.findViewById(R.id.btn_buy_coin);
        }

        public void payOrder(String token) {
            SpaceRequests.startFetchAlipayInfo(selectedItem.identifier, token, payCallback);
        }
    }

}
