/*
 * Rewrites the bracketed segments of a device attribute path in both directions, using the
 * per-device identifier and label maps from CommonUtils.getEcoDeviceMap, and only while the
 * Wellevel eco translate flag is on. On input, a bracketed label or 54-character identifier
 * becomes the value stored for that identifier. On output, a bracketed value is traced back to the
 * identifier holding it, then to the label that points at that identifier. The private helpers do
 * these reverse lookups by scanning map entries for a value. With the flag off, no map or an empty
 * path, the path comes back unchanged.
 */
package com.wellevel.appengine.device.impl.transformer;

import android.text.TextUtils;

import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.device.internal.AttributePathTransformer;
import com.wellevel.appengine.device.response.GetEcoDeviceMapsResponse;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * NestPathTransformer class implements AttributePathTransformer this contains
 * methods to transform input or output for nest eco device. When device is
 * performing update attribute operation or get attribute operation input name
 * need to alter. Same as output on server callback.
 */
public class NestPathTransformer implements AttributePathTransformer {

    /**
     * A token must have exactly this length to be tried as an identifier key; other lengths go to
     * the label check.
     */
    private static int identifierLength = 54;

    /**
     * String.matches needs the whole token to match, so "12" counts as numeric and "1a" does not.
     */
    private static String integerPattern = "\\d+";

    /**
     * The lazy group takes the text up to the nearest closing bracket, so "a[x].b[3]" yields "x"
     * then "3", and "[]" yields an empty token.
     */
    private Pattern pattern = Pattern.compile("\\[(.*?)\\]");
    private static final boolean IGNORE_TOKEN_MATCH = false;

    @Override
    public String transformInput(int aiDeviceId, String aPathName) {

        // When translation is off, the path passes straight through.
        if (Wellevel.getInstance().getEcoTranslateFlag()) {
            GetEcoDeviceMapsResponse ecoDeviceMapsResponse = CommonUtils.getEcoDeviceMap(aiDeviceId);
            if (ecoDeviceMapsResponse == null) {
                return aPathName;
            }
            HashMap<String, Object> identifierIndexMap = ecoDeviceMapsResponse.getIdentifiers();
            HashMap<String, String> friendlyNameIdentifierMap =ecoDeviceMapsResponse.getLabels();
            if (!TextUtils.isEmpty(aPathName)) {
                // The matcher keeps the original string, so reassigning aPathName below never
                // changes which tokens are found.
                Matcher matcher = pattern.matcher(aPathName);
                String token;

                while (matcher.find()) {
                    token = matcher.group(1);

                    if (!TextUtils.isEmpty(token)) {
                        // Numeric tokens are already indexes and need no translation.
                        if (token.matches(integerPattern)) {
                            continue;
                        } else if (token.length() == identifierLength && identifierIndexMap.containsKey(token)) {
                            // String.replace swaps every occurrence of the token in the path for
                            // the stored value's toString().
                            aPathName = aPathName.replace(token, identifierIndexMap.get(token).toString());
                        } else if (friendlyNameIdentifierMap.containsKey(token)) {
                            // A label resolves in two steps: the label map gives an identifier,
                            // and the identifier map gives its value, e.g. labels {Living: id},
                            // identifiers {id: 2} turn "[Living]" into "[2]".
                            aPathName = aPathName.replace(token, identifierIndexMap.get(friendlyNameIdentifierMap.get(token)).toString());
                            // A list value prints with its own brackets, so "[Living]" can become
                            // "[[a, b]]"; doubled brackets are collapsed to single ones.
                            if (aPathName.contains("[[")) {
                                aPathName = aPathName.replace("[[", "[").replace("]]", "]");
                            }
                        } else {
                            Logger.e("AppEngineLog", "No match found for token " + token + ", path " + aPathName);
                        }
                    } else {
                        Logger.e("AppEngineLog", "No match found for empty token, path " + aPathName);
                    }
                }
            }
        }
        return aPathName;
    }

    @Override
    public String transformOutput(int aiDeviceId, String aPathName) {

        if (Wellevel.getInstance().getEcoTranslateFlag()) {
            GetEcoDeviceMapsResponse ecoDeviceMapsResponse = CommonUtils.getEcoDeviceMap(aiDeviceId);
            if (ecoDeviceMapsResponse != null) {
                HashMap<String, Object> identifierIndexMap = ecoDeviceMapsResponse.getIdentifiers();
                HashMap<String, String> friendlyNameIdentifierMap = ecoDeviceMapsResponse.getLabels();

                if (!TextUtils.isEmpty(aPathName)) {
                    Matcher matcher = pattern.matcher(aPathName);
                    String token;
                    String newName;
                    boolean flag;
                    // Tokens come from the original path while replacements build up in aPathName.
                    while (matcher.find()) {
                        token = matcher.group(1);
                        // Numeric tokens and tokens found inside list values are matched here,
                        // e.g. identifiers {id: 2}, labels {Living: id} turn "[2]" into
                        // "[Living]".
                        flag = checkIfObjectContainsToken(identifierIndexMap, token);
                        if (flag) {
                            newName = getKeyByValue(friendlyNameIdentifierMap.entrySet(), getKeyByValueFromObject(identifierIndexMap.entrySet(), token));
                            if (!TextUtils.isEmpty(newName)) {
                                // replaceFirst treats the token as a regular expression and
                                // changes only its first occurrence in the current path.
                                aPathName = aPathName.replaceFirst(token, newName);
                            } else {
                                Logger.e(this.getClass().getName(), "No match found for token " + token + ", path " + aPathName);
                            }
                        } else if (identifierIndexMap.containsValue(token)) {
                            newName = getKeyByValue(friendlyNameIdentifierMap.entrySet(), getKeyByValueObject(identifierIndexMap.entrySet(), token));
                            if (!TextUtils.isEmpty(newName)) {
                                aPathName = aPathName.replaceFirst(token, newName);
                            } else {
                                Logger.e(this.getClass().getName(), "No match found for token " + token + ", path " + aPathName);
                            }
                        } else {
                            Logger.e(this.getClass().getName(), "No match found for empty token, path " + aPathName);
                        }
                    }
                }
            }
        }
        return aPathName;
    }

    /**
     * Returns the first key whose value's string form equals the token ignoring case, or null;
     * with duplicate values, HashMap order decides which key is returned.
     */
    private String getKeyByValueObject(Set<Map.Entry<String, Object>> entrySet, String lToken) {
        for (Map.Entry<String, Object> entry : entrySet) {
            if (lToken.equalsIgnoreCase(entry.getValue().toString())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Same search over String values; transformOutput uses it to turn an identifier back into its
     * label.
     */
    private String getKeyByValue(Set<Map.Entry<String, String>> entrySet, String lToken) {
        for (Map.Entry<String, String> entry : entrySet) {
            if (lToken.equalsIgnoreCase(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * True if any value holds the token. List values are compared element by element ignoring
     * case; other values are cast to Integer and compared with the token parsed as an int when the
     * token is numeric.
     */
    private boolean checkIfObjectContainsToken(HashMap<String, Object> objectMap, String lToken) {
        Object object;
        for (String key : objectMap.keySet()) {
            object = objectMap.get(key);
            // List elements are compared as strings; a non-list value is cast to Integer only once
            // the token is known to be all digits, because && short-circuits.
            if (object instanceof ArrayList) {
                ArrayList<String> arrayList = (ArrayList<String>) object;
                for (int ii = 0; ii < arrayList.size(); ii++) {
                    if (arrayList.get(ii).equalsIgnoreCase(lToken)) {
                        return true;
                    }
                }
            } else if (lToken.matches(integerPattern) && ((Integer) object).intValue() == Integer.valueOf(lToken).intValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same match rules as checkIfObjectContainsToken, so a true result there means this
     * scan returns a key rather than null.
     */
    private String getKeyByValueFromObject(Set<Map.Entry<String, Object>> entrySet, String lToken) {
        Object object;
        for (Map.Entry<String, Object> entry : entrySet) {
            object = entry.getValue();
            if (object instanceof ArrayList) {
                ArrayList<String> arrayList = (ArrayList<String>) object;
                for (int ii = 0; ii < arrayList.size(); ii++) {
                    if (lToken.equalsIgnoreCase(arrayList.get(ii))) {
                        return entry.getKey();
                    }
                }
            } else if (lToken.matches(integerPattern) && Integer.valueOf(lToken).intValue() == ((Integer) object).intValue()) {
                return entry.getKey();
            }
        }
        return null;
    }
}
