/*
 * An equipable protector with no equip effect; its kind name comes from a string resource.
 */
package com.briroria.tears.engine.object.item.protector;

import com.briroria.tears.R;
import com.briroria.tears.engine.Message;

public class Helmet extends Protector {

	private static final long serialVersionUID = 1L;

	@Override
	public String getKindName() {
		return Message.instance().getString(R.string.헬멧);
	}

}
