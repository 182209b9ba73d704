/*
 * Checks JSONParseUtil on bad input: parseRequseSuccess and parseDataInfo must throw JSONException
 * when the Success or Data key is absent, and each list or detail parser listed must return null,
 * not throw, when given null.
 */
package com.lc.zhanchengs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lc.zhanchengs.util.JSONParseUtil;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONParseUtilTest {

	@Test
	public void missingKeysThrowAndNullParsesToNull() throws Exception {
		// fail is reached only when nothing is thrown; the empty catch accepts the expected
		// JSONException.
		try {
			JSONParseUtil.parseRequseSuccess("{\"Data\":1}");
			fail("no Success accepted");
		} catch (JSONException expected) {
		}
		try {
			JSONParseUtil.parseDataInfo("{\"Success\":true}");
			fail("no Data accepted");
		} catch (JSONException expected) {
		}
		assertNull(JSONParseUtil.parseHomeBean(null));
		assertNull(JSONParseUtil.parseDecorateMethod(null));
		assertNull(JSONParseUtil.parseMaterialSecondaryInfo(null));
		assertNull(JSONParseUtil.parseProcessInfo(null));
		assertNull(JSONParseUtil.parseStyleProcessInfo(null));
		assertNull(JSONParseUtil.parseProcessDetailInfo(null));
		assertNull(JSONParseUtil.parseStyleDetailInfo(null));
		assertNull(JSONParseUtil.parseMaterialDetailInfo(null));
		assertNull(JSONParseUtil.parseSerachInfo(null));
		assertNull(JSONParseUtil.parseSearchListInfo(null));
	}
}
