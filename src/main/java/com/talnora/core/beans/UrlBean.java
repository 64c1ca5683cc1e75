/*
 * Holds the preferred and spare game addresses that EfunDynamicUrlCmd serializes to urlBean.cf and
 * EfunDynamicUrl.getUrlBean reads back.
 */
package com.talnora.core.beans;

import java.io.Serializable;

/**
 * 游戏的动态地址
 */
public class UrlBean implements Serializable {
	/**
	 * Stored files only deserialize while this stays 1L and the fields keep their names.
	 */
	private static final long serialVersionUID = 1L;

	private String efunGamePreferredUrl;
	private String efunGameSpareUrl;

	public String getEfunGamePreferredUrl() {
		return efunGamePreferredUrl;
	}

	public void setEfunGamePreferredUrl(String efunGamePreferredUrl) {
		this.efunGamePreferredUrl = efunGamePreferredUrl;
	}

	public String getEfunGameSpareUrl() {
		return efunGameSpareUrl;
	}

	public void setEfunGameSpareUrl(String efunGameSpareUrl) {
		this.efunGameSpareUrl = efunGameSpareUrl;
	}
}
