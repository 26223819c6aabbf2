package com.mideren.query.statement.expression;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.FloatObj;
import com.mideren.query.dataobj.IntObj;
import com.mideren.query.dataobj.StringObj;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.statement.Statement_Expression;

import java.util.ArrayList;
import java.util.List;

/**
 * Compares a group of values with a number, a string or another group, and writes the outcome into
 * the TimeResult group of the result.
 */
public class RelationEqualsExp extends Statement_Expression {
    @Override
    public void eval() {
        DataObj d1 = getData1();
        int type1 = d1.getDataType();
        DataObj d2 = getData2();
        int type2 = d2.getDataType();

        if (type1 == 20 && type2 == 11) {
            // The integer constant widens to double, so int and float constants share one helper.
            if (!ExecOperate(((TMResult) d1).getGroup(), ((IntObj) d2).getValue(), false))
                setRunStatus(2);
            else
                setRunStatus(3);
            return;
        } else if (type1 == 11 && type2 == 20) {
            // The flag is true whenever the constant is the left operand, so the shared
            // calculation can keep the operand order.
            if (!ExecOperate(((TMResult) d2).getGroup(), ((IntObj) d1).getValue(), true))
                setRunStatus(2);
            else
                setRunStatus(3);
            return;
        } else if (type1 == 20 && type2 == 12) {
            if (!ExecOperate(((TMResult) d1).getGroup(), ((FloatObj) d2).getValue(), false))
                setRunStatus(2);
            else
                setRunStatus(3);
            return;
        } else if (type1 == 12 && type2 == 20) {
            if (!ExecOperate(((TMResult) d2).getGroup(), ((FloatObj) d1).getValue(), true))
                setRunStatus(2);
            else
                setRunStatus(3);
            return;
        } else if (type1 == 24 && type2 == 11) {
            if (!ExecOperate(((SingleResultObj) d1).getGroup(), ((IntObj) d2).getValue(), false))
                setRunStatus(2);
            else
                setRunStatus(3);
            return;
        } else if (type1 == 11 && type2 == 24) {
            if (!ExecOperate(((SingleResultObj) d2).getGroup(), ((IntObj) d1).getValue(), true))
                setRunStatus(2);
            else
                setRunStatus(3);
            return;
        } else if (type1 == 24 && type2 == 12) {
            if (!ExecOperate(((SingleResultObj) d1).getGroup(), ((FloatObj) d2).getValue(), false))
                setRunStatus(2);
            else
                setRunStatus(3);
            return;
        } else if (type1 == 12 && type2 == 24) {
            if (!ExecOperate(((SingleResultObj) d2).getGroup(), ((FloatObj) d1).getValue(), true))
                setRunStatus(2);
            else
                setRunStatus(3);
            return;
        } else if (type1 == 20 && type2 == 20) {
            if (!ExecOperate(((TMResult) d1).getGroup(), ((TMResult) d2).getGroup()))
                setRunStatus(2);
            else
                setRunStatus(3);
            return;
        } else if (type1 == 24 && type2 == 24) {
            if (!ExecOperate(((SingleResultObj) d1).getGroup(), ((SingleResultObj) d2).getGroup()))
                setRunStatus(2);
            else
                setRunStatus(3);
            return;
        } else if (type1 == 20 && type2 == 24) {
            if (!ExecOperate(((TMResult) d1).getGroup(), ((SingleResultObj) d2).getGroup()))
                setRunStatus(2);
            else
                setRunStatus(3);
            return;
        } else if (type1 == 24 && type2 == 20) {
            if (!ExecOperate(((SingleResultObj) d1).getGroup(), ((TMResult) d2).getGroup()))
                setRunStatus(2);
            else
                setRunStatus(3);
            return;
        } else if (type1 == 24 && type2 == 13) {
            if (!ExecOperate(((SingleResultObj) d1).getGroup(), ((StringObj) d2).getValue()))
                setRunStatus(2);
            else
                setRunStatus(3);
            return;
        }
        // Any other pairing of operand types is rejected with status 2, the same status used when
        // the comparison fails.
        setRunStatus(2);
    }

    private boolean ExecOperate(List<TMBean> group1, List<TMBean> group2) {
        // The result object must be a TimeResult, or this cast throws ClassCastException.
        return RelationCalc(group1, group2, ((TimeResult) getResult()).getGroup());
    }

    // elseFlag is true when the constant is the left operand.
    private boolean ExecOperate(List<TMBean> group, double value, boolean elseFlag) {
        return RelationCalc(group, value, ((TimeResult) getResult()).getGroup(), elseFlag);
    }

    /**
     * The parameter type is ArrayList, so the SingleResultObj group passed here must have that
     * static type for this overload to be chosen.
     */
    private boolean ExecOperate(ArrayList<TMBean> group, String value) {
        return RelationCalcOfString(group, value, ((TimeResult) getResult()).getGroup());
    }
}
