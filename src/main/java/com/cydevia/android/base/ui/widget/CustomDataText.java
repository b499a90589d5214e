/*
 * Turns an EditText into the input for one CustomDataField: setCustomDataFieldAndActivity
 * configures its hint, text, input type, filters and validation from the field, and registers it
 * with a FormValidator. Fields of type DATE, DROP_DOWN, RADIO and NUMBER (except the
 * mobile-number, corporate-id and name fields) lose their key listener, so a click or gaining
 * focus opens a dialog fragment instead of taking typed input. The fragment writes the chosen
 * value back through setText or setDate and then calls the shared validator's validate.
 * validateInput checks the current text when focus is lost, and its error is shown in an alert
 * before the picker reopens.
 */
package com.cydevia.android.base.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.cydevia.android.base.R;
import com.cydevia.android.base.authenticator.FormValidator;
import com.cydevia.api.app.objects.CustomDataField;

import java.util.Calendar;
import java.util.Date;

public class CustomDataText extends EditText implements View.OnClickListener,View.OnFocusChangeListener {

    /**
     * Set, together with field and validator, only by setCustomDataFieldAndActivity; every handler
     * below reads them, so that call must come before the view can be clicked or focused.
     */
    Activity activity;

    CustomDataField field;

    FormValidator validator;

    /**
     * All four constructors call init, and this flag keeps the listener setup to a single run per
     * instance.
     */
    private boolean isInitialised = false;

    public CustomDataText(final Context context) {
        super(context);
        init();
    }

    public CustomDataText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomDataText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomDataText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void onClick(View v) {
        // A pending error is shown first in an alert, and the picker opens only after the user
        // presses OK, so the message is not hidden behind the picker dialog.
        final CharSequence error = getError();
        if (error != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(error).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    performOnClick();
                }
            }).show();
        } else {
            performOnClick();
        }
    }

    private void performOnClick() {

        // clear error.
        setError(null);

        // The picker is chosen from the field type; TEXT_FIELD, TEXT_AREA and a mobile-number
        // NUMBER field get no fragment, so for them a click only clears the error.
        CustomDialogFragment f = null;
        if (field.getTypeEnum().equals(CustomDataField.CustomDataFieldType.DATE)) {
            f = new DateTimeDialogFragment();
        } else if (field.getTypeEnum().equals(CustomDataField.CustomDataFieldType.DROP_DOWN) || (field.getTypeEnum().equals(CustomDataField.CustomDataFieldType.RADIO))) {
            f = new ListDialogFragment();
        } else  if (field.getTypeEnum().equals(CustomDataField.CustomDataFieldType.NUMBER) && !CustomDataField.BasicFieldIds.mobileNumber.equals(this.field.getBasicFieldId())) {
            f = new NumberPickerFragment();
        }

        if (f != null) {
            f.setCustomDataText(this);
            // The activity must be an AppCompatActivity or this cast throws; the fragment gets its
            // text view through setCustomDataText rather than arguments, so it cannot survive
            // recreation.
            f.show(((AppCompatActivity) this.activity).getSupportFragmentManager(), "tag");
        }
    }

    /**
     * Validate an input (number format, text format, required etc)
     *
     * @return true if input is valid and error is null. false otherwise and set error.
     */
    public boolean validateInput() {
        // Checks run in order and the first failure sets the error and returns false: required or
        // empty, then basic-field format, then the NUMBER range from the options.
        String text = getText().toString();
        if (field.isRequired()) {
            if (text.isEmpty()) {
                setError(activity.getString(R.string.message_required, field.getLabel()));
                return false;
            }
        } else {
            if (text.isEmpty()){
                // A field can be optional and empty
                // in which case we won't have any error.
                setError(null);
                return true;
            }
        }

        if (CustomDataField.BasicFieldIds.mobileNumber.equals(this.field.getBasicFieldId())) {
            // A mobile number must have exactly ten characters and may not start with 0 or 1; for
            // example "0123456789" passes the length check but fails on its first digit.
            if (text.length() != 10) {
                setError(activity.getString(R.string.message_not_valid_number, field.getLabel()));
                return false;
            }
            char ch = text.charAt(0);
            if (ch == '0' || ch == '1') {
                setError(activity.getString(R.string.message_not_valid_number, field.getLabel()));
                return false;
            }
        } else if (CustomDataField.BasicFieldIds.firstName.equals(this.field.getBasicFieldId()) || CustomDataField.BasicFieldIds.lastName.equals(this.field.getBasicFieldId())) {
            // Names may hold letters, digits, whitespace and the characters + ! @ . , ' ; the *
            // also accepts the empty string, which is handled above.
            if (!text.matches("^[a-zA-Z+!@.,'\\s\\d]*$")) {
                setError(activity.getString(R.string.message_not_valid_text, field.getLabel()));
                return false;
            }
        }

        CustomDataField.FieldOptions options = this.field.getOptions();
        // Without options there is no range to check, so any text that passed the checks above is
        // valid.
        if (options == null) {
            setError(null);
            return true;
        }
        // The range is inclusive: with min 1 and max 10, "10" passes and "11" fails; text that is
        // not an integer, such as "1.5", fails on the parse and shows the exception message as the
        // error.
        if (field.getTypeEnum().equals(CustomDataField.CustomDataFieldType.NUMBER) && !CustomDataField.BasicFieldIds.mobileNumber.equals(this.field.getBasicFieldId())) {

            int min = options.getMin();
            int max = options.getMax();
            try {
                int number = Integer.parseInt(text);
                if (number < min || number > max) {
                    setError(activity.getString(R.string.message_not_valid_number, field.getLabel()));
                    return false;
                }
            } catch (NumberFormatException e) {
                setError(e.getMessage());
                return false;
            }

        }

        setError(null);
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus validates; gaining focus on a view with no key listener opens its picker,
        // as a click would.
        if (!hasFocus) {
            validateInput();
        }
        if (hasFocus && getKeyListener() == null) {
            performOnClick();
        }
    }

    public void setDate(Date date) {
        String formattedDate;
        // The format follows the same useTime option the date dialog reads, so a time-only field
        // still gets the full date-time format.
        if (this.field.getOptions() != null && this.field.getOptions().isUseTime()) {
            formattedDate = CustomDataField.DATETIME_FORMAT.format(date);
        } else {
            formattedDate = CustomDataField.DATE_FORMAT.format(date);
        }
        setText(formattedDate);
        // Re-running the whole form validator lets it react to a value set by a dialog, which
        // raises no typing events.
        this.validator.validate();
    }

    public void setCustomDataFieldAndActivity(CustomDataField field, Activity activity, FormValidator validator) {
        this.field = field;
        this.activity = activity;
        this.validator = validator;

        String label = field.getLabel();
        if (label!=null) {
            this.setHint(field.getLabel());
        }

        if (field.getValue() != null) {
            // The hint is the label and the text is the stored value; a null value leaves the text
            // empty so the hint shows.
            this.setText(field.getStringValue());
        }

        this.setOnFocusChangeListener(this);

        CustomDataField.FieldOptions options = field.getOptions();
        // setFilters replaces the whole filter array, so any later branch that calls it drops this
        // length filter.
        if (options!=null && options.getMaxLength() > 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(options.getMaxLength());
            this.setFilters(filters);
        }

        // The check covers the whole inserted chunk, so a paste with one non-ASCII character is
        // dropped entirely; returning src keeps the change and returning "" discards it.
        InputFilter printableAsciiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                if (src.equals("")) { // for backspace
                    return src;
                }
                if (src.toString().matches("[\n -~]+")) { // newline or printable ASCII (0x20 to 0x7E)
                    return src;
                }
                return "";
            }
        };

        // Mobile and corporate-id fields keep their key listener, so they are typed on a numeric
        // keyboard even when the field type is NUMBER.
        if (CustomDataField.BasicFieldIds.mobileNumber.equals(this.field.getBasicFieldId()) || CustomDataField.BasicFieldIds.corporateId.equals(this.field.getBasicFieldId())) {
            this.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (CustomDataField.BasicFieldIds.firstName.equals(this.field.getBasicFieldId()) || CustomDataField.BasicFieldIds.lastName.equals(this.field.getBasicFieldId())) {
            this.setInputType(InputType.TYPE_CLASS_TEXT);
            InputFilter[] fArray = new InputFilter[2];
            fArray[0] = new InputFilter.LengthFilter(30);
            // Only ASCII letters and digits can be typed into first and last names, capped at 30
            // characters.
            fArray[1] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                    if (src.equals("")) { // for backspace
                        return src;
                    }
                    if (src.toString().matches("[0-9a-zA-Z]+")) {
                        return src;
                    }
                    return "";
                }
            };
            this.setFilters(fArray);
        } else if (field.getTypeEnum().equals(CustomDataField.CustomDataFieldType.DATE) || field.getTypeEnum().equals(CustomDataField.CustomDataFieldType.DROP_DOWN) || field.getTypeEnum().equals(CustomDataField.CustomDataFieldType.RADIO) || field.getTypeEnum().equals(CustomDataField.CustomDataFieldType.NUMBER)) {
            // The input type is set before the key listener is cleared, because setInputType
            // installs a key listener of its own.
            if (field.getTypeEnum().equals(CustomDataField.CustomDataFieldType.NUMBER)) {
                this.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            // With no key listener the text cannot be typed, and onFocusChange uses that to decide
            // to open a picker.
            this.setKeyListener(null);
        }

        if (!field.getTypeEnum().equals(CustomDataField.CustomDataFieldType.TEXT_AREA)) {
            this.setSingleLine(true);
        }

        // For custom text fields these filters replace the ones set above, adding the printable
        // ASCII check to the optional length limit.
        if (field.isCustomData() && field.getTypeEnum().equals(CustomDataField.CustomDataFieldType.TEXT_FIELD)) {
            this.setInputType(InputType.TYPE_CLASS_TEXT);
            InputFilter[] fArray = new InputFilter[2];
            // As above, no options or a max length of 0 sets no limit.
            fArray[0] = new InputFilter.LengthFilter(options != null && options.getMaxLength() > 0 ? options.getMaxLength() : Integer.MAX_VALUE);
            fArray[1] = printableAsciiFilter;
            this.setFilters(fArray);
        }

        if (field.isCustomData() && field.getTypeEnum().equals(CustomDataField.CustomDataFieldType.TEXT_AREA)) {
            InputFilter[] fArray = new InputFilter[2];
            // Custom text areas are capped at 4000 characters whatever the options say.
            fArray[0] = new InputFilter.LengthFilter(4000);
            fArray[1] = printableAsciiFilter;
            this.setFilters(fArray);
        }

        FormValidator.Required r = null;
        if (field.isRequired()) {
            // Optional fields are registered with a null rule, so the validator still tracks them
            // without a required check.
            r = new FormValidator.Required(activity.getString(R.string.error_required, field.getLabel()));
        }

        validator.addInput(this, r);
    }

    private void init() {
        if (!isInitialised) {
            this.isInitialised = true;

            setOnClickListener(this);

            // The click listener is set here in every constructor, so clicks reach onClick as soon
            // as the view exists.
            setEnabled(true);
        }
    }

    /**
     * Base for the picker dialogs: holds the text view they write to, which is set by the caller
     * before show and never saved in the instance state.
     */
    public static class CustomDialogFragment extends DialogFragment {

        CustomDataText t;
        public void setCustomDataText(CustomDataText t) {
            this.t = t;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated (rotation, process restore) without its text view: closes, unshown.
            if (savedInstanceState != null) {
                setShowsDialog(false);
                dismiss();
            }
        }
    }

    public static class DateTimeDialogFragment extends CustomDialogFragment {

        DatePicker datePicker;
        /**
         * This field shadows the one in CustomDialogFragment; the override below stores into it,
         * and onCreateDialog reads this one.
         */
        CustomDataText t;
        TimePicker timePicker;

        @Override
        public void setCustomDataText(CustomDataText t) {
            this.t = t;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            LayoutInflater in = getActivity().getLayoutInflater();
            View v = in.inflate(R.layout.form_input__datetime, null);

            datePicker = (DatePicker) v.findViewById(R.id.date_picker);
            // The options must be non-null here; each picker is hidden when its part is not used,
            // and the OK handler reads the same flags.
            if (!t.field.getOptions().isUseDate()) {
                datePicker.setVisibility(GONE);
            }
            timePicker = (TimePicker) v.findViewById(R.id.time_picker);
            if (!t.field.getOptions().isUseTime()) {
                timePicker.setVisibility(GONE);
            }
            // Blocking descendant focus keeps the pickers' inner text boxes from taking focus, so
            // values come from the wheels rather than typing.
            datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            timePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(Html.fromHtml(t.field.getLabel()))
                   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Calendar cal = Calendar.getInstance();
                            cal.setTime(new Date(0)); // Start from the epoch

                            // Fields not set by a picker keep their epoch values in the default
                            // time zone, so a time-only value carries the epoch's date.
                            if (t.field.getOptions().isUseDate()) {
                                int year = datePicker.getYear();
                                int month = datePicker.getMonth();
                                int day = datePicker.getDayOfMonth();
                                cal.set(year, month, day);
                            }

                            if (t.field.getOptions().isUseTime()) {
                                // Calendar months are zero-based, and DatePicker's getMonth
                                // returns the same zero-based value, so it goes to set unchanged.
                                int hour = timePicker.getCurrentHour();
                                int min = timePicker.getCurrentMinute();
                                cal.set(Calendar.HOUR_OF_DAY, hour);
                                cal.set(Calendar.MINUTE, min);
                            }

                            t.setDate(cal.getTime());

                            dialog.dismiss();
                        }
                    })
                    .setView(v);
            return builder.create();
        }
    }

    public static class ListDialogFragment extends CustomDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(t.field.getLabel())
                    .setItems(t.field.getOptions().getSelectArray(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The 'which' argument contains the index position
                            // of the selected item
                            String s = t.field.getOptions().getSelectArray()[which];
                            t.setText(s);
                            t.validator.validate();
                        }
                    });
            return builder.create();
        }
    }

    public static class NumberPickerFragment extends CustomDialogFragment {

        NumberPicker numberPicker;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            LayoutInflater in = getActivity().getLayoutInflater();
            View v = in.inflate(R.layout.form_input__numberpicker, null);

            numberPicker = (NumberPicker) v.findViewById(R.id.number_picker);

            CustomDataField.FieldOptions options = this.t.field.getOptions();

            int min = 0;
            int max = 100;
            // Without options the wheel shows 0 to 100 in steps of 1, starting at 0.
            int defaultValue = min;
            // Align min and max to the step around the default value and turn the default value into a picker index.
            if (options != null) {
                min = options.getMin();
                max = options.getMax();
                defaultValue = options.getDefault();
                // With min 5, max 100, default 25 and interval 10: 7 steps above and 2 below give
                // max 95 and min 5, and the default becomes index 5 + 2 = 7, which shows "25".
                if (defaultValue != min) {
                    int numOfGreaterThan = (max - defaultValue) / options.getInterval();
                    int numOfLowerThan = (defaultValue - min) / options.getInterval();
                    max = defaultValue + options.getInterval() * numOfGreaterThan;
                    min = defaultValue - options.getInterval() * numOfLowerThan;
                    defaultValue = min + (defaultValue - min)/options.getInterval();
                }
            }

            int step = 1;
            if (options != null) {
                step = this.t.field.getOptions().getInterval();
            }

            // The division is integer division. With min 5, max 95 and step 10, (95 - 5) / 10 = 9,
            // so there are 10 values shown on a wheel running from 5 to 14.
            int total = (int) Math.floor((max - min) / step) + 1;
            String [] values = new String[total];
            int i = 0;
            int value = min;

            int wheelMin = min;
            // The wheel holds indexes from min to min + total - 1, while displayed strings carry
            // the real values; the OK handler maps the index back with the same step.
            int wheelMax = min + total - 1;
            numberPicker.setMinValue(wheelMin);
            numberPicker.setMaxValue(wheelMax);
            numberPicker.setWrapSelectorWheel(true);
            numberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            for (i=0; i<total; i++) {
                values[i] = String.valueOf(value);
                value += step;
            }

            numberPicker.setDisplayedValues(values);
            // When the default equals min it is left as min, which is also the index of the first
            // displayed value.
            numberPicker.setValue(defaultValue);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final int stepValue = step;
            builder.setTitle(t.field.getLabel())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Map the picker index back to the actual number
                            int rawNum = numberPicker.getValue();
                            int min = numberPicker.getMinValue();

                            // Turns the index back into the number. With min 5 and step 10, index 7
                            // gives (7 - 5) * 10 + 5 = 25.
                            int actualNum = (rawNum-min)*stepValue + min;
                            t.setText(String.valueOf(actualNum));
                            t.validator.validate();
                        }
                    })
                    .setView(numberPicker);
            return builder.create();
        }
    }
}
