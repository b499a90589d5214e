/*
 * Runs a field wrapper holding a required rule and a 6-to-20 length rule on a real EditText,
 * checking both what validate() returns and the error text it leaves on the field.
 */
package com.cydevia.android.base.authenticator;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The sign-up form's rules (J3): a required field, then a length bound, marked on the field once input began. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormValidatorTest {

    @Test
    public void requiredThenLengthRulesMarkTheField() {
        EditText text = new EditText(RuntimeEnvironment.getApplication());
        FormValidator.ValidatableEditTextWrapper input = new FormValidator.ValidatableEditTextWrapper(text);
        input.addValidator(new FormValidator.Required("required"));
        input.addValidator(new FormValidator.LengthValidator("too short", 6, 20));

        // The field is still empty, so validation fails, yet no error text is set while the
        // wrapper has not been told that input began.
        assertFalse(input.validate());
        assertNull("no mark before input began", text.getError());

        input.setHasBeginToInput(true);
        text.setText("abc");
        // "abc" is 3 characters, under the minimum of 6, so the error becomes the length rule's
        // message.
        assertFalse(input.validate());
        assertEquals("too short", text.getError().toString());

        // Exactly 6 characters passes, so the lower bound is inclusive, and a passing validation
        // clears the earlier error.
        text.setText("abcdef");
        assertTrue(input.validate());
        assertNull(text.getError());
    }
}
