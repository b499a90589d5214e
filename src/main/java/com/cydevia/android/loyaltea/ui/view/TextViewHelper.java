package com.cydevia.android.loyaltea.ui.view;

/**
 * Declares no members; the underline-suppressing span is TextViewHelper$1.
 */
public class TextViewHelper
{
}
