/*
 * Fills the exchange screen's head row: the bound item's points are shown as text, and the help
 * label opens the points dialog. Every position reports one view type, so a single holder kind
 * serves all rows.
 */
package cn.evmerix.dingding.edu.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.data.data.bean.mine.TicketHeadBean;
import cn.evmerix.dingding.edu.R;
import cn.evmerix.dingding.edu.base.ListDataAdapter;
import cn.evmerix.dingding.edu.ui.mine.IntegralDialogFragment;

/**
 * Head of the exchange screen: the user's points, and the points help dialog.
 */
public class ExchangeTicketHeadAdapter extends ListDataAdapter<TicketHeadBean, ExchangeTicketHeadAdapter.ViewHolder> {

    private final Context context;

    public ExchangeTicketHeadAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getMyItemViewType(int position) {
        // The same constant for every position, so no row is told apart by type.
        return 3;
    }

    @Override
    public ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exchange_ticket_head, parent, false));
    }

    @Override
    public void onMyBindViewHolder(ViewHolder holder, int position) {
        holder.integral.setText(String.valueOf(getItems().get(position).getIntegral()));
        holder.help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity, or this cast throws ClassCastException on tap.
                // The dialog is shown through the framework fragment manager under the tag
                // "integral".
                new IntegralDialogFragment().show(((Activity) context).getFragmentManager(), "integral");
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView integral, help;

        ViewHolder(View itemView) {
            super(itemView);
            integral = itemView.findViewById(R.id.tvIntegral);
            help = itemView.findViewById(R.id.tvIntegralHelp);
        }
    }
}
