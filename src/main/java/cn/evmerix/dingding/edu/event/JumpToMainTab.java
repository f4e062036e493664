/*
 * Event object holding one int index, set by its constructor.
 */
package cn.evmerix.dingding.edu.event;

public class JumpToMainTab {

    public int index;

    public JumpToMainTab(int index) {
        this.index = index;
    }
}
