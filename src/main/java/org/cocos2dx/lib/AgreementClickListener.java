package org.cocos2dx.lib;

/**
 * Receives the consent dialog's button codes (see AgreementDialog).
 */
public interface AgreementClickListener {
    void onClickListener(int cmd);
}
