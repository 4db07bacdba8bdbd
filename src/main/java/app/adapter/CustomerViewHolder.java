/*
 * Fills one customer_row from a BirthdayEntry and handles taps on the row and on its delete
 * button. bind must run before onClick, because onClick reads the customer that bind stored. The
 * adapter supplies the Context for both strings and dialogs. Confirming a delete goes to
 * BackupClickListener with mode 2, this adapter and this holder. Cancelling goes to
 * ButtonClickListener with mode 2. Any other tap opens RegistrationActivity for the stored id.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.customer.BirthdayEntry;
import app.reminder.DateHelper;

import base.BaseActivity;

import com.welberel.agecalculator.pro.R;
import com.welberel.agecalculator.pro.RegistrationActivity;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Years;

import ui.settings.BackupClickListener;
import ui.settings.ButtonClickListener;

/**
 * One family and friends row: name, event, birth date and the days to the next one, plus the
 * weekday and age while "isExpandFamilyDetailsPref" is on. A tap edits the entry; delete asks
 * first.
 */
public final class CustomerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final CustomerAdapter adapter;
    /**
     * Replaced on each bind, so after recycling it always refers to the entry currently shown.
     */
    public BirthdayEntry customer;

    public CustomerViewHolder(View view, CustomerAdapter adapter) {
        super(view);
        this.adapter = adapter;
        // The row and its delete button share this listener; onClick tells them apart by view id.
        view.setOnClickListener(this);
        view.findViewById(R.id.rowDelete).setOnClickListener(this);
    }

    public void bind(BirthdayEntry entry) {
        customer = entry;
        Context context = adapter.context;
        // Wraps the stored Date for DateHelper's medium and long formats.
        DateTime birthDate = new DateTime(entry.birthDate);
        ((TextView) itemView.findViewById(R.id.rowName)).setText(entry.name);
        ((TextView) itemView.findViewById(R.id.rowEvent)).setText(entry.eventName);
        ((TextView) itemView.findViewById(R.id.rowBirthDate)).setText(DateHelper.formatMediumDate(birthDate));
        ((TextView) itemView.findViewById(R.id.rowDays)).setText(
                context.getString(R.string.days_to_next, entry.upcomingDays));
        // Counts only completed years between birth date and today, so on the day before a
        // birthday the age is one less than the difference of the years.
        int age = Years.yearsBetween(new LocalDate(entry.birthDate), new LocalDate()).getYears();
        ((TextView) itemView.findViewById(R.id.rowDetails)).setText(
                context.getString(R.string.row_details, DateHelper.formatLongDate(birthDate), age));
        // The fallback true means rows show details when the preference was never stored.
        boolean expanded = (Boolean) BaseActivity.preferences.get(true, "isExpandFamilyDetailsPref");
        // GONE also frees the row's space, while VISIBLE shows the weekday and age line.
        itemView.findViewById(R.id.rowDetails).setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Context context = adapter.context;
        // Any other id, meaning the row itself, opens the entry for editing.
        if (v.getId() == R.id.rowDelete) {
            // The message names the entry being deleted.
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.delete_question, customer.name))
                    .setPositiveButton(R.string.family_yes, new BackupClickListener(adapter, 2, this))
                    .setNegativeButton(R.string.cancel, new ButtonClickListener(2))
                    .show();
        } else {
            // As with the add button, the list closes and RegistrationActivity reopens it reloaded.
            context.startActivity(new Intent(context, RegistrationActivity.class)
                    .putExtra("customerId", new int[]{customer.id}));
            ((Activity) context).finish();
        }
    }
}
