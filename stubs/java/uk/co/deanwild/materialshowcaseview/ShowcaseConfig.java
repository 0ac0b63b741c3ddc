// Stand-in for uk.co.deanwild.materialshowcaseview.ShowcaseConfig (materialshowcaseview, not
// served): the pause before each step of a sequence.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    private long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
