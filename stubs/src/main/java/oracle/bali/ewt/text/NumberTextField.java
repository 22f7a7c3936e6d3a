// Stand-in for the IDE host's API: a text field for numbers of a data type (Integer by default,
// Double when decimal); getNumber gives 0 when the text is empty or not a valid number.
package oracle.bali.ewt.text;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;

public class NumberTextField extends JTextField {
  private Class<?> dataType;
  private boolean signed = true;
  private boolean decimal;
  private int fractionDigits = -1;
  private boolean grouping;

  public NumberTextField() {
  }

  public NumberTextField(int columns) {
    super(columns);
  }

  public void setDataType(Class<?> dataType) {
    this.dataType = dataType;
  }

  public Class<?> getDataType() {
    return dataType != null ? dataType : decimal ? Double.class : Integer.class;
  }

  public void setSigned(boolean signed) {
    this.signed = signed;
  }

  public void setDecimal(boolean decimal) {
    this.decimal = decimal;
  }

  public void setDecimal(boolean decimal, int fractionDigits) {
    this.decimal = decimal;
    this.fractionDigits = fractionDigits;
  }

  public void setGroupingEnabled(boolean grouping) {
    this.grouping = grouping;
  }

  private NumberFormat format() {
    NumberFormat f = NumberFormat.getNumberInstance(getLocale());
    f.setGroupingUsed(grouping);
    if (fractionDigits >= 0) {
      f.setMaximumFractionDigits(fractionDigits);
    } else {
      f.setMaximumFractionDigits(340);
    }
    return f;
  }

  public void setNumber(Number number) {
    setText(number == null ? "" : format().format(number));
  }

  /** The number in the field, of the data type; 0 when empty, invalid or refused by validateNumber. */
  public Number getNumber() {
    Number n = number();
    return n != null ? n : convert(0);
  }

  private Number number() {
    String text = getText().trim();
    if (text.isEmpty()) {
      return null;
    }
    Number n;
    try {
      NumberFormat f = format();
      f.setGroupingUsed(true);
      java.text.ParsePosition pos = new java.text.ParsePosition(0);
      n = f.parse(text, pos);
      if (n == null || pos.getIndex() != text.length()) {
        throw new ParseException(text, pos.getErrorIndex());
      }
    } catch (ParseException e) {
      return null;
    }
    if (!signed && n.doubleValue() < 0) {
      return null;
    }
    Number typed = convert(n);
    return typed != null && validateNumber(typed) ? typed : null;
  }

  private Number convert(Number n) {
    Class<?> t = getDataType();
    if (t == Integer.class) {
      return n.doubleValue() == n.intValue() ? Integer.valueOf(n.intValue()) : null;
    }
    if (t == Long.class) {
      return n.doubleValue() == n.longValue() ? Long.valueOf(n.longValue()) : null;
    }
    if (t == Short.class) {
      return Short.valueOf(n.shortValue());
    }
    if (t == Byte.class) {
      return Byte.valueOf(n.byteValue());
    }
    if (t == Float.class) {
      return Float.valueOf(n.floatValue());
    }
    if (t == BigDecimal.class) {
      return new BigDecimal(n.toString());
    }
    if (t == BigInteger.class) {
      return new BigDecimal(n.toString()).toBigInteger();
    }
    return Double.valueOf(n.doubleValue());
  }

  /** Whether the number is acceptable; all are by default. */
  protected boolean validateNumber(Number n) {
    return true;
  }
}
