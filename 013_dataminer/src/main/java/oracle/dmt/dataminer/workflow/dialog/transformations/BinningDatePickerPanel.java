/*
 * A dialog panel for editing one bin of a custom date or timestamp binning. It holds the bin's
 * date, a 12-hour time, an optional time zone and the bin's label. The constructor copies the
 * edited row from allData, builds the widgets, loads the localized texts and then fills the
 * widgets from the given calendar. On confirmation, doWork writes the spinner and combo values
 * back into that same calendar object and checks that the result lies between the neighbouring
 * bins. It then validates the label and stores it only in the copied pair, which callers read
 * through getCalendar and getBinLabel.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.calendar.CalendarPanel;
import oracle.javatools.ui.calendar.CalendarPopupButton;

public class BinningDatePickerPanel extends DialogDisplayer {

	/**
	 * These display strings are both the AM/PM combo items and the keys that doWork compares
	 * against to choose Calendar.AM_PM 0 or 1.
	 */
	private static final String AM = XformDialogsLrb.get("DATEPICKER_AM"); //$NON-NLS-1$
	private static final String PM = XformDialogsLrb.get("DATEPICKER_PM"); //$NON-NLS-1$

	/**
	 * This is the caller's calendar, held by reference: setDate reads it, while the popup listener
	 * and doWork change it in place.
	 */
	private Calendar calendar;
	/**
	 * Taken from isTimeStamp; it hides the time zone controls and selects which date format
	 * isValidateBinValue uses.
	 */
	private boolean showTimezone;
	/**
	 * A private copy of the edited row, so label changes made here never alter the entries of
	 * allData.
	 */
	private NameValuePair nameValuePair;
	/**
	 * Every bin in order: the neighbours of the edited row give the bounds, and the names of all
	 * rows are checked for duplicate labels.
	 */
	private Vector<NameValuePair> allData;

	/**
	 * Index of the edited row in allData; row 0 keeps the date and time controls disabled and
	 * skips the bounds check.
	 */
	private int editedRowNumber = -1;
	private CustomBinningType binningType;
	private boolean allowEditing;
	private boolean isLabels;

	private JToggleButton jCalendarPopupButton;
	private JComboBox<String> jComboAmApm;
	private JLabel jLabelDate;
	private JLabel jLabelTime;
	private JLabel jLabelTimeZone;
	private JSpinner jSpinnerHour;
	private JSpinner jSpinnerMin;
	private JSpinner jSpinnerSec;
	private JTextField jTextFieldDate;
	private JComboBox<String> jTimeZoneCombo;
	private JLabel jlblLabel;
	private JTextField jtxtLabel;

	/**
	 * The calls must run in this order: initComponents needs isLabels to pick the label widget,
	 * initRes installs the AM/PM model, and initUI then selects values from it.
	 */
	public BinningDatePickerPanel(Context context, GregorianCalendar calendar, boolean isTimeStamp,
			CustomBinningType binningType, int editedRowNumber, Vector<NameValuePair> allData, boolean allowEditing) {
		super(context);
		showTimezone = isTimeStamp;
		this.calendar = calendar;
		// The index must be valid for allData, because get throws for an index out of range.
		NameValuePair nameValuePair = allData.get(editedRowNumber);
		this.nameValuePair = new NameValuePair(nameValuePair.getName(), nameValuePair.getValue());
		this.editedRowNumber = editedRowNumber;
		this.allData = allData;
		this.binningType = binningType;
		this.allowEditing = allowEditing;

		isLabels = binningType.isDateLabels();
		initComponents();
		initRes();
		initUI();
	}

	/**
	 * Creates the widgets and lays them out as a label row, then date, time and time zone rows,
	 * with the calendar button to the right.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents

		jTextFieldDate = new JTextField();
		jLabelDate = new JLabel();
		jCalendarPopupButton = new CalendarPopupButton();
		jLabelTime = new JLabel();
		jSpinnerHour = new JSpinner();
		jSpinnerMin = new JSpinner();
		jSpinnerSec = new JSpinner();
		jComboAmApm = new JComboBox<String>();
		jLabelTimeZone = new JLabel();
		jTimeZoneCombo = new JComboBox<String>();
		jlblLabel = new JLabel();
		// Text labels get a plain field, and numeric labels get a NumberTextField; initUI and
		// doWork cast to that type whenever isLabels is false.
		jtxtLabel = isLabels ? new JTextField() : new NumberTextField();

		// The date can only be changed through the calendar popup, never typed.
		jTextFieldDate.setEditable(false);

		jLabelDate.setText("Date:");

		jLabelTime.setText("Time:");

		// The range 0 to 11 matches Calendar.HOUR on a 12-hour clock, with the AM/PM combo
		// supplying the half of the day; setDate replaces the initial 11.
		jSpinnerHour.setModel(new SpinnerNumberModel(11, 0, 11, 1));

		jSpinnerMin.setModel(new SpinnerNumberModel(0, 0, 59, 1));

		jSpinnerSec.setModel(new SpinnerNumberModel(0, 0, 59, 1));

		jLabelTimeZone.setText("Time Zone:");

		jlblLabel.setText("Bin Label:");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addContainerGap()
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jLabelTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabelDate, GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE)).addPreferredGap(
														LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addGroup(layout.createSequentialGroup().addComponent(jSpinnerHour, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSpinnerMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSpinnerSec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jComboAmApm, 0, 0, Short.MAX_VALUE))
																.addComponent(jTextFieldDate)))
												.addGroup(layout.createSequentialGroup().addComponent(jLabelTimeZone, GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jTimeZoneCombo, 0, 178, Short.MAX_VALUE)))
												.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jCalendarPopupButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
										.addGroup(layout.createSequentialGroup().addComponent(jlblLabel, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jtxtLabel)))
								.addContainerGap()));
		// Gives the date, time and time zone captions one shared width so the fields line up.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jLabelDate, jLabelTime, jLabelTimeZone });

		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap()
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jlblLabel).addComponent(jtxtLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED, 12, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextFieldDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(
												jLabelDate)).addComponent(jCalendarPopupButton))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelTime).addComponent(jSpinnerHour, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jSpinnerMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).addComponent(jSpinnerSec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(jComboAmApm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelTimeZone).addComponent(jTimeZoneCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));
	}//GEN-END:initComponents

	@Override
	public void initRes() {
		ResourceUtils.resLabel(jLabelDate, jTextFieldDate, XformDialogsLrb.get("DATEPICKER_DATE")); //$NON-NLS-1$

		jLabelTime.setText(XformDialogsLrb.get("DATEPICKER_TIME")); //$NON-NLS-1$
		// The model must exist before initUI calls setDate, which selects AM or PM from it.
		jComboAmApm.setModel(new DefaultComboBoxModel<String>(new String[] { AM, PM }));
		if (showTimezone) {
			ResourceUtils.resLabel(jLabelTimeZone, jTimeZoneCombo, XformDialogsLrb.get("DATEPICKER_TIME_ZONE")); //$NON-NLS-1$
			// setDate later selects the calendar's zone by its display name in this list.
			jTimeZoneCombo.setModel(new DefaultComboBoxModel<String>(TimeUtils.getTimeZoneStrings()));
		} else {
			jLabelTimeZone.setVisible(false);
			jTimeZoneCombo.setVisible(false);
		}

		jlblLabel.setText(XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_LABEL")); //$NON-NLS-1$
		jlblLabel.setLabelFor(jtxtLabel);
	}

	/**
	 * Convert a calendar to a date string in dd.mm.yyyy format
	 * 
	 * @param aCal
	 *            the calendar
	 * @return the date as string
	 */
	private String toDate(Calendar aCal) {
		// Calendar.MONTH is zero-based, so March gives 2.
		int year = aCal.get(Calendar.YEAR);
		int month = aCal.get(Calendar.MONTH);
		int day = aCal.get(Calendar.DATE);

		StringBuilder dateStr = new StringBuilder();

		// day
		if (day < 10) {
			// Pads single digits; for example, 5 March 2024 becomes "05.03.2024".
			dateStr.append("0"); //$NON-NLS-1$
		}
		dateStr.append(day);

		// Month
		dateStr.append("."); //$NON-NLS-1$
		// Adds one to turn the zero-based month into the written month number.
		if ((month + 1) < 10) {
			dateStr.append("0"); //$NON-NLS-1$
		}
		dateStr.append((month + 1));

		// Year
		dateStr.append("."); //$NON-NLS-1$
		dateStr.append(year);

		return (dateStr.toString());
	}

	/**
	 * Copies the calendar's date, 12-hour time, half of the day and, for timestamps, its zone into
	 * the widgets.
	 */
	private void setDate() {
		jTextFieldDate.setText(toDate(calendar));
		// Hours
		int hour = calendar.get(Calendar.HOUR);
		jSpinnerHour.setValue(Integer.valueOf(hour));

		// Minutes
		int minute = calendar.get(Calendar.MINUTE);
		jSpinnerMin.setValue(Integer.valueOf(minute));

		// Seconds
		int sec = calendar.get(Calendar.SECOND);
		jSpinnerSec.setValue(Integer.valueOf(sec));

		// AM / PM
		int ampm = calendar.get(Calendar.AM_PM);
		if (ampm == 0) { // AM = 0
			jComboAmApm.setSelectedItem(AM);
		} else {
			jComboAmApm.setSelectedItem(PM);
		}

		// Timezone
		if (showTimezone) {
			TimeZone tz = calendar.getTimeZone();
			// The display name is taken in the default locale, so it has to match a string from
			// TimeUtils.getTimeZoneStrings to be selected.
			String tzStr = tz.getDisplayName(Locale.getDefault());
			jTimeZoneCombo.setSelectedItem(tzStr);
		}
	}

	@Override
	public void initUI() {
		// Only rows after the first get enabled date, time and zone controls; the first bin stays
		// as shown.
		boolean enableNavigation = editedRowNumber > 0;

		setDate();

		jCalendarPopupButton.setEnabled(enableNavigation);
		jSpinnerHour.setEnabled(enableNavigation);
		jSpinnerMin.setEnabled(enableNavigation);
		jSpinnerSec.setEnabled(enableNavigation);
		jTextFieldDate.setEnabled(enableNavigation);
		jTimeZoneCombo.setEnabled(enableNavigation);
		jComboAmApm.setEnabled(enableNavigation);

		// The cast holds because initComponents always creates a CalendarPopupButton.
		CalendarPanel calendarPopup = ((CalendarPopupButton) jCalendarPopupButton).getCalendarPanel();
		calendarPopup.setMultiSelect(false);
		calendarPopup.setShowTime(false);
		calendarPopup.setShowTimeZone(false);
		// Opens the popup on the current date of the bin.
		calendarPopup.setSelectedDate(calendar.getTime());

		calendarPopup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String aCmd = e.getActionCommand();

				// Only a double click applies the choice; with multi-select off the loop normally
				// runs once, and the last date would win.
				if ("DOUBLE_CLICK_COMMAND".equals(aCmd)) { //$NON-NLS-1$
					Date[] dates = ((CalendarPopupButton) jCalendarPopupButton).getSelectedDates();
					for (int i = 0; i < dates.length; i++) {
						Date date = dates[i];
						// This temporary calendar uses the default zone, not the zone of the
						// edited calendar.
						Calendar tempCalendarCell = Calendar.getInstance();
						tempCalendarCell.setTime(date);

						jTextFieldDate.setText(toDate(tempCalendarCell));
						int year = tempCalendarCell.get(Calendar.YEAR);
						int month = tempCalendarCell.get(Calendar.MONTH);
						int day = tempCalendarCell.get(Calendar.DATE);
						// Only year, month and day are copied, so the time fields are kept and
						// later overwritten from the spinners in doWork.
						calendar.set(year, month, day);
					}
				}
			}
		});

		// Make the calendar popup dialog modal
		Container parent = calendarPopup.getParent();
		// Walks up the ancestor chain and stops at the first JDialog it finds.
		do {
			if (parent != null && parent instanceof JDialog) {
				((JDialog) parent).setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
				break;
			}
			parent = parent.getParent();
		} while (parent != null);

		// Set bin label
		if (isLabels) {
			// In label mode the name is shown as it is, while in numeric mode it is parsed below
			// and must be integer text, or parseInt throws.
			jtxtLabel.setText(nameValuePair.getName());
		} else {
			((NumberTextField) jtxtLabel).setDataType(Integer.class);
			((NumberTextField) jtxtLabel).setSigned(false);
			jtxtLabel.setLocale(Locale.getDefault());
			Integer value = Integer.parseInt(nameValuePair.getName());
			((NumberTextField) jtxtLabel).setNumber(value);
		}
		// When editing is not allowed, the label is read-only and also skipped by focus traversal.
		jtxtLabel.setEditable(allowEditing);
		if (!allowEditing) {
			jtxtLabel.setFocusable(false);
		}
	}

	/**
	 * Returns false after showing an error, and true once the calendar and label have passed the
	 * checks.
	 */
	@Override
	public boolean doWork() {
		// Set hours
		Integer hrs = (Integer) jSpinnerHour.getValue();
		// Fields are set one by one, so hour 3 with PM set later resolves to 15:00.
		calendar.set(Calendar.HOUR, hrs.intValue());
		// Set mins
		Integer mins = (Integer) jSpinnerMin.getValue();
		calendar.set(Calendar.MINUTE, mins.intValue());
		// Set seconds
		Integer sec = (Integer) jSpinnerSec.getValue();
		calendar.set(Calendar.SECOND, sec.intValue());

		// Set AM/PM
		int ampm = ((String) jComboAmApm.getSelectedItem()).equals(AM) ? 0 : 1;
		calendar.set(Calendar.AM_PM, ampm);

		// Set Timezone
		if (showTimezone) {
			// The combo string is turned back into a TimeZone that matches the list used in
			// initRes.
			TimeZone tz = TimeUtils.toTimeZone((String) jTimeZoneCombo.getSelectedItem());
			calendar.setTimeZone(tz);
		}

		// The calendar has already been changed at this point, even when the check fails and false
		// is returned.
		if (!isValidateBinValue(calendar)) {
			return false;
		}

		// Set the bin label
		if (isLabels) {
			String labelValue = jtxtLabel.getText();
			// An empty label is rejected before any duplicate check runs.
			if (labelValue.isEmpty()) {
				String title = XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_ERROR_TITLE"); //$NON-NLS-1$
				String message = XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_INVALID_LABEL"); //$NON-NLS-1$
				MessageDialog.error(Ide.getMainWindow(), message, title, null);
				return false;
			}
			// Duplicates are checked only when the label actually changed; otherwise the row would
			// clash with its own name.
			if (!labelValue.equals(nameValuePair.getName())) {
				for (NameValuePair pair : allData) {
					if (pair.getName().equals(labelValue)) {
						String title = XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_ERROR_TITLE"); //$NON-NLS-1$
						String message = XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_DUPLICATE_LABEL"); //$NON-NLS-1$
						MessageDialog.error(Ide.getMainWindow(), message, title, null);
						return false;
					}
				}
				// Updates only the copy, which getBinLabel returns to the caller.
				nameValuePair.setName(labelValue);
			}
		} else {
			Number number = ((NumberTextField) jtxtLabel).getNumber();

			if (number == null) {
				String title = XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_ERROR_TITLE"); //$NON-NLS-1$
				String message = XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_INVALID_LABEL"); //$NON-NLS-1$
				MessageDialog.error(Ide.getMainWindow(), message, title, null);
				return false;
			}

			// The names of all rows are parsed as integers here, so in numeric mode every name
			// must be integer text.
			if (!number.equals(Integer.parseInt(nameValuePair.getName()))) {
				for (NameValuePair pair : allData) {
					if (Integer.valueOf(Integer.parseInt(pair.getName())).equals(number)) {
						String title = XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_ERROR_TITLE"); //$NON-NLS-1$
						String message = XformDialogsLrb.get("CUSTOM_TRANSFORMATION_NUM_EDIT_BIN_DUPLICATE_LABEL"); //$NON-NLS-1$
						MessageDialog.error(Ide.getMainWindow(), message, title, null);
						return false;
					}
				}
				// The number is stored back as its decimal text.
				nameValuePair.setName(number.toString());
			}
		}

		return true;
	}

	/**
	 * Returns the same calendar object that was passed to the constructor, including every change
	 * made by doWork.
	 */
	public Calendar getCalendar() {
		return calendar;
	}

	@Override
	protected String getDialogTitle() {
		return XformDialogsLrb.get("DATEPICKER_LABEL"); //$NON-NLS-1$
	}

	@Override
	protected String getHelpTopic() {
		return null;
	}

	@Override
	protected int getDialogButtonMask() {
		return 3;
	}

	/**
	 * Returns the original label unless doWork accepted a changed one.
	 */
	public String getBinLabel() {
		return nameValuePair.getName();
	}

	/**
	 * Makes sure the time and date selected are still within the bounds set by
	 * the previous bin and the next bin. Returns true if they are, otherwise
	 * returns false and shows an error message.
	 * 
	 * @param calendar
	 *            the date and time to check
	 * @return <code>true</code> if the value lies within the neighbouring bins
	 */
	private boolean isValidateBinValue(Calendar calendar) {

		// if first bin we have no lower bound.
		if (editedRowNumber == 0) {
			// The first row is accepted without any check.
			return true;
		}

		// The timestamp and date formats differ; the formatter takes the calendar's zone so the
		// text reflects the zone picked in the combo.
		SimpleDateFormat simpleDateFormat = showTimezone ? TimeUtils.getShortSimpleDateFormatZoneRFCTZ()
				: TimeUtils.getShortSimpleDateFormatZoneRFC2();

		Date date = calendar.getTime();
		simpleDateFormat.setTimeZone(calendar.getTimeZone());
		StringBuffer formatted = new StringBuffer();
		FieldPosition position = new FieldPosition(0);
		// The new value is formatted and then parsed back through BinningCustomBase.toDate, so it
		// is compared in the same form as the neighbours' stored values.
		simpleDateFormat.format(date, formatted,
				position); /* format the date as string */

		NameValuePair prevBin = allData.get(editedRowNumber - 1);
		// The last row has no next bin and falls back to the UNBOUNDED marker.
		NameValuePair nextBin = (editedRowNumber == allData.size() - 1) ? null : allData.get(editedRowNumber + 1);
		Object lowerBound = prevBin.getValue();
		Object upperBound = (nextBin != null) ? nextBin.getValue() : TransformationStatisticsState.UNBOUNDED;
		// Only custom date and custom timestamp binning are checked; every other binning type
		// returns true.
		if (binningType.isCustomDateBinning() || binningType.isCustomTimestampBinning()) {
			boolean isDateTime = binningType.isCustomTimestampBinning();
			GregorianCalendar newBinDate = BinningCustomBase.toDate(simpleDateFormat, formatted, isDateTime);
			GregorianCalendar prevBinDate = lowerBound.equals(TransformationStatisticsState.NO_LOWER_BOUND) ? null
					: BinningCustomBase.toDate(simpleDateFormat, lowerBound, isDateTime);
			GregorianCalendar nextBinDate = upperBound.equals(TransformationStatisticsState.UNBOUNDED) ? null
					: BinningCustomBase.toDate(simpleDateFormat, upperBound, isDateTime);

			boolean outOfBounds = false;
			// The bounds are inclusive, since before and after are strict; with a previous bin of
			// 01.01.2020 and a next bin of 01.02.2020, a value of 15.02.2020 is out of bounds
			// while 01.02.2020 passes.
			if (prevBinDate != null && nextBinDate != null) {
				if (newBinDate.before(prevBinDate) || newBinDate.after(nextBinDate)) {
					outOfBounds = true;
				}
			} else {
				// With no lower bound, only the upper one is checked; when both are missing,
				// nothing is out of bounds.
				if (prevBinDate == null && nextBinDate != null) {
					if (newBinDate.after(nextBinDate)) {
						outOfBounds = true;
					}
				} else {
					if (prevBinDate != null && nextBinDate == null) {
						if (newBinDate.before(prevBinDate)) {
							outOfBounds = true;
						}
					}
				}
			}

			if (outOfBounds) {
				MessageDialog.error(oracle.ide.Ide.getMainWindow(),
						XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_OUT_OF_BOUNDS_BOUNDS"), //$NON-NLS-1$
						XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_ERROR_TITLE"), //$NON-NLS-1$
						null);
				return false;
			}
		}
		return true;
	}
}
