/*
 * Combines each long value of a result group with an integer constant by bitwise OR. For every
 * input value, it appends one new long bean with the input's time stamp to the statement's result
 * list. eval works out which operand is the group (TMResult or SingleResultObj) and which is the
 * IntObj, hands them to ExecOperate, and sets the run status from its result. OR is commutative,
 * so the constant may appear on either side.
 */
package com.mideren.query.statement.expression;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.IntObj;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.Parameter;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.statement.Statement_Expression;

import java.util.List;

public class DisplacementOrExp extends Statement_Expression {
    @Override
    public void eval() {
        DataObj d1 = getData1();
        int type1 = d1.getDataType();
        DataObj d2 = getData2();
        int type2 = d2.getDataType();
        // Group first, constant second. Each cast matches the type code checked in the same
        // condition.
        if (type1 == DataObj.ENUM_TYPE_TMRESULT && type2 == DataObj.ENUM_TYPE_INT) {
            if (!ExecOperate(((TMResult) d1).getGroup(), ((IntObj) d2).getValue()))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        } else if (type1 == DataObj.ENUM_TYPE_INT && type2 == DataObj.ENUM_TYPE_TMRESULT) {
            // Swapped order. The operands are exchanged before the call, so 3 | group equals group
            // | 3.
            if (!ExecOperate(((TMResult) d2).getGroup(), ((IntObj) d1).getValue()))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        } else if (type1 == DataObj.ENUM_TYPE_SINGLERESULT && type2 == DataObj.ENUM_TYPE_INT) {
            if (!ExecOperate(((TMResult) d1).getGroup(), ((IntObj) d2).getValue()))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        } else if (type1 == DataObj.ENUM_TYPE_INT && type2 == DataObj.ENUM_TYPE_SINGLERESULT) {
            if (!ExecOperate(((TMResult) d2).getGroup(), ((IntObj) d1).getValue()))
                setRunStatus(RUN_STATUS_ERROR);
            else
                setRunStatus(RUN_STATUS_SUCCESS);
            return;
        }
        // Any other pairing of operand types is rejected with RUN_STATUS_ERROR, the same status
        // used when the helper fails.
        setRunStatus(RUN_STATUS_ERROR);
    }

    // Only groups holding long values are supported; an empty group succeeds.
    private boolean ExecOperate(List<TMBean> group, long value) {
        // The loop trusts the first bean's value type alone. Any later value that does not parse
        // as a long throws NumberFormatException rather than producing false.
        if (group.size() > 0) {
            TMBean tempBean = group.get(0);
            int type = tempBean.getValueType();
            if (type == Parameter.VALUE_TYPE_LONG) {
                for (int i = 0; i < group.size(); i++) {
                    tempBean = group.get(i);
                    TMBean newBean = new TMBean();
                    // The input's time stamp is reused so each output point stays paired with its
                    // source point.
                    newBean.setDateTime(tempBean.getDateTime());
                    newBean.setValueType(DataType.VALUE_TYPE_LONG);
                    // A bit is set in the result when it is set in either operand. For example, 6
                    // (110) | 3 (011) gives 7 (111). The stored value goes through its string form
                    // before the OR.
                    newBean.setValue(Long.parseLong(tempBean.getValue().toString()) | value);
                    ((SingleResultObj) getResult()).AddValueToList(newBean);
                }
                return true;
            } else {
                return false;
            }
        }
        return true;
    }
}
