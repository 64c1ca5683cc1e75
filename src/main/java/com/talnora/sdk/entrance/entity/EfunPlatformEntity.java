/*
 * Float-button request: status 1 shows, 4 hides, 5 re-shows and 6 removes, while the default 0
 * does nothing.
 */
package com.talnora.sdk.entrance.entity;

public class EfunPlatformEntity extends EfunRoleEntity {

	private int platformStatu;

	public int getPlatformStatu() {
		return platformStatu;
	}

	public void setPlatformStatu(int platformStatu) {
		this.platformStatu = platformStatu;
	}
}
