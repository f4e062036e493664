/*
 * Pairs an ItemSignUpView.Type with a checked flag that starts false; setType writes the field
 * that getCategory reads.
 */
package cn.evmerix.dingding.edu.model;

import cn.evmerix.dingding.edu.view.ItemSignUpView;

public class CheckableItem {
    public ItemSignUpView.Type category;
    public boolean isCheck = false;

    public ItemSignUpView.Type getCategory() {
        return category;
    }

    public void setType(ItemSignUpView.Type type) {
        this.category = type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
