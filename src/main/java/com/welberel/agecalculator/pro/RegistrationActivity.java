/*
 * Form for adding or editing one entry with a name, a date and an event. The event comes from a
 * spinner, and position 2 is the custom choice typed into a separate field. When started with a
 * "customerId" int array extra, the row is loaded into the form and Save updates it; otherwise
 * Save inserts a new row. The date is typed through a masked watcher or picked in
 * DatePickerFragment, which also fills the age field. Save and Cancel both start
 * FamilyFriendsActivity and finish this screen.
 */
package com.welberel.agecalculator.pro;

import base.BaseActivity;
import base.ItemSelectedListener;
import base.TextChangeListener;

import app.customer.Customer;
import app.customer.CustomerDatabase;

import org.joda.time.DateTime;

import org.joda.time.format.DateTimeFormat;

import androidx.fragment.app.DialogFragment;


import app.reminder.DateHelper;

import app.age.MaskedInputWatcher;


import org.joda.time.LocalDate;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.ParseException;
import java.util.Date;
import java.util.Objects;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener {
    public EditText nameField;
    public EditText birthDateField;
    public EditText eventField;
    public EditText ageField;
    public Spinner eventSpinner;
    /**
     * 0 means a new entry; Save updates only when it is above 0.
     */
    public int customerId = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_layout);

        birthDateField = findViewById(R.id.birthdate);
        birthDateField.setHint(DateHelper.upperPattern);
        // The hint and the input mask both follow DateHelper's date pattern.
        birthDateField.addTextChangedListener(new MaskedInputWatcher(DateHelper.getPlaceholderPattern()));

        ageField = findViewById(R.id.age);
        nameField = findViewById(R.id.name);
        nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        eventField = findViewById(R.id.event_name_edit_text);
        // The free-text event field starts hidden.
        eventField.setVisibility(View.GONE);
        eventField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        eventSpinner = findViewById(R.id.eventNameSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.event_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventSpinner.setAdapter(adapter);

        birthDateField.addTextChangedListener(new TextChangeListener(0, this));
        eventSpinner.setOnItemSelectedListener(new ItemSelectedListener(0, this));

        Bundle b = getIntent().getExtras();
        if (b != null) {
            int[] yourIntArray = b.getIntArray("customerId");
            if (yourIntArray != null) {
                // Only the first element of the array is used as the row id.
                customerId = yourIntArray[0];

                try (CustomerDatabase dbHelper = new CustomerDatabase(RegistrationActivity.this)) {
                    Customer carObject = null;
                    try {
                        carObject = dbHelper.getCustomer(customerId);
                    } catch (ParseException e) {
                        // A ParseException from loading the row is rethrown unchecked.
                        throw new RuntimeException(e);
                    }
                    nameField.setText(carObject.customerName);
                    // The stored Date is formatted with dayFirstFormat, parsed back with the
                    // dd/MM/YYYY pattern, moved to the default zone and formatted in the display
                    // pattern.
                    birthDateField.setText(DateHelper.formatLocalDate(DateHelper.toDefaultZone(LocalDate.parse(DateHelper.dayFirstFormat.format(carObject.birthDate), DateTimeFormat.forPattern("dd/MM/YYYY")))));
                    eventField.setText(carObject.eventName);

                    // An event name that is not in event_array selects position 2, the custom
                    // choice, and the name is already in eventField.
                    int spinnerPosition = adapter.getPosition(carObject.eventName);
                    if (spinnerPosition < 0) {
                        spinnerPosition = 2;
                    }
                    eventSpinner.setSelection(spinnerPosition);
                }
            }
        }

        Button birthDatePickerButton = findViewById(R.id.dob_button);
        birthDatePickerButton.setOnClickListener(this);

        Button saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);


        Button cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Finds the date and age fields through its host activity by id. It is a static nested class,
     * so it holds no hidden reference to the activity.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // Today is used unless the birthdate field holds a valid date, in which case the
            // picker opens on that date.
            DateTime localDate = DateHelper.currentDate();
            EditText textView = requireActivity().findViewById(R.id.birthdate);
            if (textView != null) {
                String text = textView.getText().toString();
                if (DateHelper.isValidDate(text)) {
                    localDate = DateHelper.parseDate(text);
                }
            }

            int year = localDate.getYear();
            int month = localDate.getMonthOfYear();
            int day = localDate.getDayOfMonth();

            // DatePickerDialog months run from 0, Joda-Time months from 1. For 15 March, month 3
            // is passed as 2, and onDateSet adds 1 back.
            DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), this, year, month - 1, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // The stored text is parsed as an int, so a non-numeric value throws
            // NumberFormatException. The default 1 is Calendar.SUNDAY.
            String calendarFirst = (String) preferences.get("1", "calendar_first_day_of_week");
            int firstDayOfWeek = Integer.parseInt(Objects.requireNonNull(calendarFirst));
            datePicker.setFirstDayOfWeek(firstDayOfWeek);
            return datePickerDialog;
        }

        @Override
        public final void onDateSet(DatePicker view, int year, int month, int day) {
            EditText eventDate = requireActivity().findViewById(R.id.birthdate);
            EditText age = requireActivity().findViewById(R.id.age);
            // The 0-based picker month is made 1-based again before the date is built.
            DateTime localDate = DateHelper.buildDate(year, month + 1, day);
            eventDate.setText(DateHelper.formatLocalDate(localDate));
            age.setText(DateHelper.formatLongDate(localDate));
            eventDate.requestFocus();
            // Puts the cursor after the last character of the new date.
            eventDate.setSelection(eventDate.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dob_button) {
            new DatePickerFragment().show(getSupportFragmentManager(), "Date Picker");
        } else if (id == R.id.save_button) {
            String name = nameField.getText().toString().trim();
            String birthDate = birthDateField.getText().toString().trim();
            String event = eventField.getText().toString().trim();
            int eventPos = eventSpinner.getSelectedItemPosition();

            // Checks run in order: name, date, then the custom event. The first failure marks its
            // field, focuses it and returns without saving.
            if (name.isEmpty()) {
                nameField.setError(getResources().getString(R.string.empty_name));
                nameField.requestFocus();
                return;
            } else {
                nameField.setError(null);
            }

            if (!DateHelper.isValidDate(birthDate)) {
                birthDateField.setError(getResources().getString(R.string.invalid_date_error_msg));
                birthDateField.requestFocus();
                return;
            } else {
                birthDateField.setError(null);
            }

            // Position 2 requires the typed text; any other position stores the spinner's own item
            // text.
            if (eventPos == 2) {
                if (event.isEmpty()) {
                    eventField.setError(getResources().getString(R.string.registration_empty_event));
                    eventField.requestFocus();
                    return;
                } else {
                    eventField.setError(null);
                }
            } else {
                event = "" + eventSpinner.getSelectedItem();
            }

            DateTime date = DateHelper.parseDate(birthDate);
            int year = date.getYear();
            int month = date.getMonthOfYear();
            int day = date.getDayOfMonth();
            // Rebuilds the date as day/month/year, for example 5 March 2024 gives "5/3/2024", and
            // parses it with dayFirstFormat. If parse throws, formatedDate stays null.
            String newDateString = day + "/" + month + "/" + year;
            Date formatedDate = null;
            try {
                formatedDate = DateHelper.dayFirstFormat.parse(newDateString);
            } catch (ParseException e) {
            }

            // Try-with-resources closes the helper, and each branch closes its own database
            // handle.
            try (SQLiteOpenHelper dbHelper = new CustomerDatabase(getApplicationContext())) {
                if (customerId > 0) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("Name", name);
                    values.put("BirthDate", DateHelper.dayFirstFormat.format(formatedDate));
                    values.put("EventName", event);
                    // Updates only the row whose Id equals customerId.
                    db.update("customer", values, "Id = ?", new String[]{String.valueOf(customerId)});
                    db.close();
                } else {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("Name", name);
                    values.put("BirthDate", DateHelper.dayFirstFormat.format(formatedDate));
                    values.put("EventName", event);
                    db.insert("customer", null, values);
                    db.close();
                }
            }
            // A fresh FamilyFriendsActivity reloads the list from the database, so the saved
            // change shows up.
            startActivity(new Intent(RegistrationActivity.this, FamilyFriendsActivity.class));
            RegistrationActivity.this.finish();
        } else if (id == R.id.cancel_button) {
            startActivity(new Intent(RegistrationActivity.this, FamilyFriendsActivity.class));
            RegistrationActivity.this.finish();
        }
    }
}
