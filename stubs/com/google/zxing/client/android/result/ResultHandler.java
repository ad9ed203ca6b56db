// Stand-in for com.google.zxing.client.android.result.ResultHandler (zxing's android client, not
// served): gives the text to show for a decoded result, parsed by zxing core's ResultParser.
package com.google.zxing.client.android.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

public class ResultHandler {

    private final ParsedResult result;

    public ResultHandler(Result rawResult) {
        this.result = ResultParser.parseResult(rawResult);
    }

    public CharSequence getDisplayContents() {
        return result.getDisplayResult();
    }
}
