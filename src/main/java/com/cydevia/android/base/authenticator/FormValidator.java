/*
 * Validates form text fields: each EditText is wrapped with an ordered list of validators, and any
 * validator signals failure by throwing IllegalArgumentException whose message becomes the field's
 * error text. The form walks its inputs in the order they were added, marks the focused one as
 * begun, and stops at the first failure at or after that focused field. Error text appears only on
 * fields already marked as begun, and an optional listener hears each field's result.
 */
package com.cydevia.android.base.authenticator;

import android.widget.EditText;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.List;

public class FormValidator {

    /**
     * Returns normally for valid input and throws IllegalArgumentException carrying the
     * user-facing message otherwise.
     */
    public interface Validatorable {

        void validate(String input);

    }

    public interface ValidatableInput extends TextValueProvidable {

        void addValidator(Validatorable validator);

        boolean validate();

        boolean hasBeginToInput();

        void setHasBeginToInput(boolean hasBegin);

        boolean isFocused();

        void setValidateListener(ValidationListener l);

        void requestFocus();
    }

    public interface TextValueProvidable {

        String getValue();
    }

    public interface ValidationListener {
        void onValidationFinished(boolean isValidationSuccess);
    }

    /**
     * Runs validators in the order added; the first one to throw decides the message, and the rest
     * are skipped.
     */
    public static class ValidatableEditTextWrapper implements ValidatableInput {

        private EditText text;

        private ValidationListener listener;

        private List<Validatorable> validators = new ArrayList<Validatorable>();

        private boolean isValid;

        /**
         * Set true only by the form when it finds this field focused, or by the setter; while
         * false a failure sets no error text.
         */
        private boolean hasBeginValidation = false;

        public ValidatableEditTextWrapper(EditText text) {
            this.text = text;
        }

        @Override
        public void addValidator(Validatorable validator) {
            validators.add(validator);
        }

        @Override
        public boolean validate() {
            String inputValue = getValue();
            try {
                for (Validatorable v : validators) {
                    v.validate(inputValue);
                }
                // Reaching here means every validator passed, so any earlier error text is
                // cleared.
                text.setError(null);
                isValid = true;
            } catch (IllegalArgumentException e) {
                isValid = false;
                if (hasBeginToInput()) {
                    text.setError(e.getMessage());
                }
                // Only wrapped causes, such as the phone parser's exception, are printed.
                if (e.getCause() != null) {
                    e.getCause().printStackTrace();
                }
            }
            // The listener hears both successes and failures.
            if (listener != null) {
                listener.onValidationFinished(isValid);
            }
            return isValid;
        }

        @Override
        public boolean hasBeginToInput() {
            return hasBeginValidation;
        }

        @Override
        public void setHasBeginToInput(boolean hasBegin) {
            this.hasBeginValidation = hasBegin;
        }

        @Override
        public boolean isFocused() {
            return text.isFocused();
        }

        @Override
        public void setValidateListener(ValidationListener l) {
            listener = l;
        }

        @Override
        public void requestFocus() {
            text.requestFocus();
        }

        @Override
        public String getValue() {
            return text.getText().toString();
        }

    }

    /**
     * Bounds are inclusive: with min 6 and max 20, "abc" (length 3) fails and "abcdef" (length 6)
     * passes. Empty or null input passes, leaving that case to Required.
     */
    public static class LengthValidator implements Validatorable {

        private int minLength;
        private int maxLength;
        private String errorMessage;

        public LengthValidator(String errorMessage, int minLength, int maxLength) {
            this.minLength = minLength;
            this.maxLength = maxLength;
            this.errorMessage = errorMessage;
        }

        @Override
        public void validate(String input) {
            if (input == null || input.isEmpty()) {
                return;
            }
            int len = input.length();
            if (len < minLength || len > maxLength) {
                throw new IllegalArgumentException(errorMessage);
            }
        }

    }
    /**
     * Rejects null or empty input; the other validators let empty text through, so an input needs
     * this to demand a value.
     */
    public static class Required implements Validatorable {

        private String errorMessage;

        public Required(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        @Override
        public void validate(String input) {
            if (input == null || input.isEmpty()) {
                throw new IllegalArgumentException(errorMessage);
            }
        }

    }

    /**
     * Joins the country code field and the input into one international string, e.g. "44" and
     * "2071234567" become "+44-2071234567", which is parsed with no default region because of the
     * leading plus and then checked against libphonenumber's validity rules.
     */
    public static class PhoneNumberValidator implements Validatorable {

        PhoneNumberUtil util = PhoneNumberUtil.getInstance();

        private TextValueProvidable countryCodeInput;

        private String errorMessage;

        public PhoneNumberValidator(TextValueProvidable countryCodeInput, String errorMessage) {
            this.errorMessage = errorMessage;
            this.countryCodeInput = countryCodeInput;
        }

        @Override
        public void validate(String input) {
            if (input == null || input.isEmpty()) { //It'll guide from Required
                return;
            }
            try {
                String countryCode = countryCodeInput.getValue();
                String numberString = "+" + countryCode + "-" + input;
                Phonenumber.PhoneNumber number = util.parse(numberString, null);
                if (!util.isValidNumber(number)) {
                    throw new IllegalArgumentException(errorMessage);
                }
            } catch (NumberParseException e) {

                throw new IllegalArgumentException(errorMessage, e);
            }
        }
    }

    /**
     * Checks digit patterns only, without libphonenumber: for country code "1" the input must be
     * exactly ten digits starting with 2 to 9 ("2125550100" passes, "1125550100" fails); any other
     * code accepts 5 to 20 digits.
     */
    public static class CydeviaPhoneNumberValidator implements Validatorable {

        PhoneNumberUtil util = PhoneNumberUtil.getInstance();

        private TextValueProvidable countryCodeInput;

        private String errorMessage;

        public CydeviaPhoneNumberValidator(TextValueProvidable countryCodeInput, String errorMessage) {
            this.errorMessage = errorMessage;
            this.countryCodeInput = countryCodeInput;
        }

        @Override
        public void validate(String input) {
            if (input == null || input.isEmpty()) { //It'll guide from Required
                return;
            }
            String countryCode = countryCodeInput.getValue();
            if ("1".equals(countryCode)) {
                if (!input.matches("^[2-9]{1}[0-9]{9}")) {
                    throw new IllegalArgumentException(errorMessage);
                }
            } else {
                if (!input.matches("[0-9]{5,20}")) {
                    throw new IllegalArgumentException(errorMessage);
                }
            }
        }
    }

    /**
     * String.matches requires the pattern to match the whole input, not just a substring.
     */
    public static class Regexp implements Validatorable {

        private String errorMessage;
        private String pattern;

        public Regexp(String pattern, String errorMessage) {
            this.pattern = pattern;
            this.errorMessage = errorMessage;
        }

        @Override
        public void validate(String input) {
            if (input == null || input.isEmpty()) { //DO not handle empty. Just use 'Required'
                return;
            }
            if (!input.matches(pattern)) {
                throw new IllegalArgumentException(errorMessage);
            }
        }

    }
    /**
     * Lets a plain TextView, such as a country code field, supply the value a phone validator
     * reads.
     */
    public static class BasicTextValueProvider implements TextValueProvidable{
        private TextView tv;
        public BasicTextValueProvider(TextView tv){
            this.tv = tv;
        }
        public String getValue() {
            return tv.getText().toString();
        }
    }
    /**
     * Kept in the order added; the indexes returned by validateAndDetail and taken by getInput
     * refer to this order.
     */
    List<ValidatableInput> inputs = new ArrayList<ValidatableInput>();

    /**
     * required may be null; the extras are added after it in the given order.
     */
    public ValidatableInput addInput(EditText field, Required required, Validatorable ...extras) {
        ValidatableInput input = new ValidatableEditTextWrapper(field);
        if (required != null) {
            input.addValidator(required);
        }
        for (Validatorable v : extras) {
            input.addValidator(v);
        }
        inputs.add(input);
        return input;
    }

    public ValidatableInput getInput(int i) {
        return inputs.get(i);
    }

    /**
     * Returns -1 when no visited input had begun before its own visit, Integer.MAX_VALUE when one
     * had and every visited input passed, otherwise the index of the last failure seen. Example:
     * three inputs, input 0 begun and invalid, input 1 focused and invalid: input 0 sets index 0,
     * input 1 is marked, fails, sets index 1 and stops the scan, so 1 is returned.
     */
    public int validateAndDetail() {
        int errorIndex = -1;
        int i = 0;
        boolean isNeedGuide = false;
        boolean isValid = true;
        boolean isAllValid = true;
        boolean first = false;

        for (ValidatableInput input : inputs) {
            // Checked before the focused input is marked below, so the call that first marks a
            // field returns -1 unless another visited field had already begun.
            if (input.hasBeginToInput()) {
                isNeedGuide = true;
            }

            if (input.isFocused()) {
                input.setHasBeginToInput(true);
                first = true;
            }

            // Untouched inputs are validated too, so their listeners fire, but they show no error
            // text.
            isValid = input.validate();
            if (!isValid) {
                errorIndex = i;
            }
            isAllValid &= isValid;

            //Focus next to invalid input & stop going forward
            if (!isValid && first) {
                // Inputs before the focused one are always checked; inputs after the stop keep
                // their previous state.
                break;
            }

            i++;
        }
        if (!isNeedGuide) {
            errorIndex = -1;
        } else if (isNeedGuide && isAllValid) {
            errorIndex = Integer.MAX_VALUE;
        }
        return errorIndex;
    }

    /**
     * Same walk as validateAndDetail without the index: true only when some visited input had
     * begun before its visit and no input failed; a stop at a failing field always gives false.
     */
    public boolean validate() {
        boolean first = false;
        boolean isNeedGuide = false;
        boolean isValid = true;
        boolean isAllValid = true;

        for (ValidatableInput input : inputs) {
            if (input.hasBeginToInput()) {
                isNeedGuide = true;
            }
            if (input.isFocused()) {
                input.setHasBeginToInput(true);
                first = true;
            }

            isValid = input.validate();
            isAllValid &= isValid;

            //Focus next to invalid input & stop going forward
            if (!isValid && first) {
                break;
            }
        }
        if (isNeedGuide && isAllValid) {
            return true;
        } else {
            return false;
        }
    }
}
