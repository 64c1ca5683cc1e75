/*
 * Share request for efunShare; the five share fields go to FacebookShare.share in the order link
 * URL, caption, description, link name, picture URL, followed by the listener.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.os.callback.FbFeedCallback;

public class EfunShareEntity {

	/**
	 * Handed straight to FacebookShare; efunShare never calls it for other share types.
	 */
	private FbFeedCallback.FbFeedListener efunCallBack;
	/**
	 * Must equal EfunShareType.EFUN_SHARE_FACEBOOK exactly; null is refused without an exception,
	 * since equals is called on the constant.
	 */
	private String shareType;
	private String shareLinkUrl;
	private String shareCaption;
	private String shareDescrition;
	private String shareLinkName;
	private String sharePictureUrl;

	public FbFeedCallback.FbFeedListener getEfunCallBack() {
		return efunCallBack;
	}

	public void setEfunCallBack(FbFeedCallback.FbFeedListener efunCallBack) {
		this.efunCallBack = efunCallBack;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getShareLinkUrl() {
		return shareLinkUrl;
	}

	public void setShareLinkUrl(String shareLinkUrl) {
		this.shareLinkUrl = shareLinkUrl;
	}

	public String getShareCaption() {
		return shareCaption;
	}

	public void setShareCaption(String shareCaption) {
		this.shareCaption = shareCaption;
	}

	public String getShareDescrition() {
		return shareDescrition;
	}

	public void setShareDescrition(String shareDescrition) {
		this.shareDescrition = shareDescrition;
	}

	public String getShareLinkName() {
		return shareLinkName;
	}

	public void setShareLinkName(String shareLinkName) {
		this.shareLinkName = shareLinkName;
	}

	public String getSharePictureUrl() {
		return sharePictureUrl;
	}

	public void setSharePictureUrl(String sharePictureUrl) {
		this.sharePictureUrl = sharePictureUrl;
	}
}
