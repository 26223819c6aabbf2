/*
 * Routes a two-operand relational comparison to the inherited RelationCalc helper, which writes
 * matching output into the group of the statement's TimeResult. eval checks the pair of operand
 * type codes: a group (TMResult or SingleResultObj) against an int or float constant on either
 * side, or two groups in any mix. It then casts the operands and calls the ExecOperate overload
 * that fits them. The helper's boolean becomes RUN_STATUS_SUCCESS or RUN_STATUS_ERROR, and every
 * branch returns at once, so only the first matching pairing runs.
 */
package com.mideren.query.statement.expression;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.FloatObj;
import com.mideren.query.dataobj.IntObj;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.statement.Statement_Expression;

import java.util.List;

public class RelationGreaterEqualsExp extends Statement_Expression {
    @Override
    public void eval() {
        DataObj d1 = getData1();
        int type1 = d1.getDataType();
        DataObj d2 = getData2();
        int type2 = d2.getDataType();

        // The constant is on the right, so elseFlag is false. The int value is widened to double
        // for the shared numeric path.
        if (type1 == DataObj.ENUM_TYPE_TMRESULT && type2 == DataObj.ENUM_TYPE_INT) {
            if (!ExecOperate(((TMResult) d1).getGroup(), ((IntObj) d2).getValue(), false))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        } else if (type1 == DataObj.ENUM_TYPE_INT && type2 == DataObj.ENUM_TYPE_TMRESULT) {
            // The constant is on the left. The group still comes first in the call, and elseFlag
            // carries the swapped order, which matters for a comparison that is not symmetric.
            if (!ExecOperate(((TMResult) d2).getGroup(), ((IntObj) d1).getValue(), true))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        } else if (type1 == DataObj.ENUM_TYPE_TMRESULT && type2 == DataObj.ENUM_TYPE_FLOAT) {
            // Float constants use the same overload as ints; only the cast on the constant
            // differs.
            if (!ExecOperate(((TMResult) d1).getGroup(), ((FloatObj) d2).getValue(), false))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        } else if (type1 == DataObj.ENUM_TYPE_FLOAT && type2 == DataObj.ENUM_TYPE_TMRESULT) {
            if (!ExecOperate(((TMResult) d2).getGroup(), ((FloatObj) d1).getValue(), true))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        } else if (type1 == DataObj.ENUM_TYPE_SINGLERESULT && type2 == DataObj.ENUM_TYPE_INT) {
            if (!ExecOperate(((SingleResultObj) d1).getGroup(), ((IntObj) d2).getValue(), false))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        } else if (type1 == DataObj.ENUM_TYPE_INT && type2 == DataObj.ENUM_TYPE_SINGLERESULT) {
            if (!ExecOperate(((SingleResultObj) d2).getGroup(), ((IntObj) d1).getValue(), true))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        } else if (type1 == DataObj.ENUM_TYPE_SINGLERESULT && type2 == DataObj.ENUM_TYPE_FLOAT) {
            if (!ExecOperate(((SingleResultObj) d1).getGroup(), ((FloatObj) d2).getValue(), false))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        } else if (type1 == DataObj.ENUM_TYPE_FLOAT && type2 == DataObj.ENUM_TYPE_SINGLERESULT) {
            if (!ExecOperate(((SingleResultObj) d2).getGroup(), ((FloatObj) d1).getValue(), true))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        } else if (type1 == DataObj.ENUM_TYPE_TMRESULT && type2 == DataObj.ENUM_TYPE_TMRESULT) {
            if (!ExecOperate(((TMResult) d1).getGroup(), ((TMResult) d2).getGroup()))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        } else if (type1 == DataObj.ENUM_TYPE_SINGLERESULT && type2 == DataObj.ENUM_TYPE_SINGLERESULT) {
            if (!ExecOperate(((SingleResultObj) d1).getGroup(), ((SingleResultObj) d2).getGroup()))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        } else if (type1 == DataObj.ENUM_TYPE_TMRESULT && type2 == DataObj.ENUM_TYPE_SINGLERESULT) {
            if (!ExecOperate(((TMResult) d1).getGroup(), ((SingleResultObj) d2).getGroup()))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        } else if (type1 == DataObj.ENUM_TYPE_SINGLERESULT && type2 == DataObj.ENUM_TYPE_TMRESULT) {
            if (!ExecOperate(((SingleResultObj) d1).getGroup(), ((TMResult) d2).getGroup()))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        }
        // String operands and all other pairings are rejected with RUN_STATUS_ERROR, the same
        // status used when the comparison fails.
        setRunStatus(RUN_STATUS_ERROR);
    }

    /**
     * Compile-time overload for two groups. It hands both lists and the result's group to
     * RelationCalc and returns its outcome unchanged.
     */
    private boolean ExecOperate(List<TMBean> group1, List<TMBean> group2) {
        return RelationCalc(group1, group2, ((TimeResult) getResult()).getGroup());
    }

    // elseFlag is true when the constant is the left operand.
    private boolean ExecOperate(List<TMBean> group, double value, boolean elseFlag) {
        return RelationCalc(group, value, ((TimeResult) getResult()).getGroup(), elseFlag);
    }
}
