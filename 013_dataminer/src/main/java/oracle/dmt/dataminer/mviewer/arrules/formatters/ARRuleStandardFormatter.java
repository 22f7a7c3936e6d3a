/*
 * Fills an HTML template with one association rule's metrics and returns the result as the rule's
 * detail body. Lift, confidence, support, antecedent support, consequent support and item count
 * are formatted and paired with localized labels under placeholder keys.
 * StringUtils.getReplacedString then substitutes these into the template text that formatBody
 * returns.
 */
package oracle.dmt.dataminer.mviewer.arrules.formatters;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import oracle.dmt.dataminer.core.model.ar.Rule;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.core.utils.res.ARLrb;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.utils.FileHelper;
import oracle.dmt.dataminer.utils.Formats;
import oracle.ide.config.Preferences;

/**
 * This class provides method to format details of Association Rules (AR) in HTML format.
 * This class has method formatBody() that exports details as html.
 */
public class ARRuleStandardFormatter extends ARRuleAbstractFormatter {
  /**
   * Loaded once per instance when the formatter is constructed; formatBody reads it but never
   * changes it.
   */
  private String ruleHTMLTemplate =
    FileHelper.loadFile("/oracle/dmt/dataminer/mviewer/res/ARRuleTemplate.html");
  private ModelViewerPreferenceSettings preferences =
    ModelViewerPreferenceSettings.getInstance(Preferences.getPreferences());

  /**
   * Method returns the rule properties filled into the HTML template.
   * @return HTML String
   */
  @Override
  public String formatBody(final Rule rule) {
    // all metric values use the model viewer percentage format
    NumberFormat percentage = Formats.ModelViewer.getPercentage();

    Map<String, String> map = new HashMap<String, String>();
    // Item count is truncated to int and printed as a plain integer, outside the percentage
    // format.
    int lengthValue = rule.getNumberOfItems().intValue();

    // Lift is a ratio, not a fraction, so it is formatted without scaling by 100.
    String liftValue = percentage.format(rule.getLift());

    // Confidence is a fraction, so 0.25 becomes 25 before formatting; a null value would throw
    // NullPointerException at doubleValue.
    String confidenceValue = percentage.format(rule.getConfidence().doubleValue() * 100.0);

    String supportValue = percentage.format(rule.getSupport().doubleValue() * 100.0);

    String antecedentSupportValue =
      percentage.format(rule.getAntecedentSupport().doubleValue() * 100.0);

    String consequentSupportValue =
      percentage.format(rule.getConsequentSupport().doubleValue() * 100.0);

    // Each key is a template placeholder; labels come from resource bundles and values are the
    // strings computed above.
    map.put("STANDARD_METRICS", ARRulesLrb.get("METRIC_DETAILS_STANDARD"));
    map.put("LIFT_LABEL", ARLrb.get("LIFT"));
    map.put("LIFT_VALUE", liftValue);
    map.put("CONFIDENCE_LABEL", ARLrb.get("CONFIDENCE_PERCENT"));
    map.put("CONFIDENCE_VALUE", confidenceValue);
    map.put("SUPPORT_LABEL", ARLrb.get("SUPPORT_PERCENT"));
    map.put("SUPPORT_VALUE", supportValue);
    map.put("ANTECEDENT_SUPPORT_LABEL",
            ARLrb.get("ANTECENT_SUPPORT_PERCENT"));
    map.put("ANTECEDENT_SUPPORT_VALUE", antecedentSupportValue);
    map.put("CONSEQUENT_SUPPORT_LABEL",
            ARLrb.get("CONSEQUENT_SUPPORT_PERCENT"));
    map.put("CONSEQUENT_SUPPORT_VALUE", consequentSupportValue);
    map.put("LENGTH_LABEL", ARLrb.get("ITEMS_IN_RULE"));
    map.put("LENGTH_VALUE",  Integer.toString(lengthValue));

    return StringUtils.getReplacedString(ruleHTMLTemplate, map);
  }
}
