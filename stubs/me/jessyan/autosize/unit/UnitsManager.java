// Stand-in for the AndroidAutoSize library, which no registry serves: only the members this app calls.
package me.jessyan.autosize.unit;

public class UnitsManager {
    private boolean mSupportDP;
    private boolean mSupportSP;
    private Subunits mSupportSubunits;

    public UnitsManager setSupportDP(boolean supportDP) {
        mSupportDP = supportDP;
        return this;
    }

    public UnitsManager setSupportSP(boolean supportSP) {
        mSupportSP = supportSP;
        return this;
    }

    public UnitsManager setSupportSubunits(Subunits supportSubunits) {
        mSupportSubunits = supportSubunits;
        return this;
    }
}
