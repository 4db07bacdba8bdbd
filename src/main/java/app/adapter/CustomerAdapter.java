/*
 * Feeds a raw ArrayList of BirthdayEntry objects into customer_row rows, handing each
 * CustomerViewHolder this adapter so the holder can reach the shared context.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.customer.BirthdayEntry;

import com.welberel.agecalculator.pro.R;

import java.util.ArrayList;

/**
 * The family and friends rows: one BirthdayEntry of items per row.
 */
public final class CustomerAdapter extends RecyclerView.Adapter<CustomerViewHolder> {
    /**
     * Raw list: every element must be a BirthdayEntry, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    public final ArrayList items;
    public final Context context;

    public CustomerAdapter(ArrayList items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder keeps this adapter to use its context for strings, dialogs and starting
        // activities.
        return new CustomerViewHolder(LayoutInflater.from(context).inflate(R.layout.customer_row, parent, false), this);
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        holder.bind((BirthdayEntry) items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
