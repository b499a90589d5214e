package com.cydevia.android.loyaltea.ui.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Holds NoUnderlineSpan, the underline-suppressing span.
 */
public class TextViewHelper
{
  /**
   * Keeps the UnderlineSpan type but draws the text with no underline.
   */
  static final class NoUnderlineSpan extends UnderlineSpan {
    public void updateDrawState(TextPaint tp) {
      tp.setUnderlineText(false); // prevent underlined text
    }
  }
}
