/*
 * Shifts each long value of a result group right by an integer constant. For every input value, it
 * adds a new long bean with the input's time stamp to the statement's result list. eval accepts
 * only a group on the left and an IntObj on the right, delegates to ExecOperate, and sets the run
 * status from the boolean it returns.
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

public class DisplacementRightExp extends Statement_Expression {
    @Override
    public void eval() {
        DataObj d1 = getData1();
        int type1 = d1.getDataType();
        DataObj d2 = getData2();
        int type2 = d2.getDataType();
        // Only group-on-left forms are accepted, since a shift is not commutative; a constant on
        // the left falls through to RUN_STATUS_ERROR.
        if (type1 == DataObj.ENUM_TYPE_TMRESULT && type2 == DataObj.ENUM_TYPE_INT) {
            // The IntObj value is the shift count. It is passed on as a long and narrowed to int
            // inside ExecOperate.
            if (!ExecOperate(((TMResult) d1).getGroup(), ((IntObj) d2).getValue()))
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
        }
        setRunStatus(RUN_STATUS_ERROR);
    }

    // Only groups holding long values are supported; an empty group succeeds.
    private boolean ExecOperate(List<TMBean> group, long value) {
        if (group.size() > 0) {
            TMBean tempBean = group.get(0);
            int type = tempBean.getValueType();
            if (type == Parameter.VALUE_TYPE_LONG) {
                for (int i = 0; i < group.size(); i++) {
                    tempBean = group.get(i);
                    TMBean newBean = new TMBean();
                    // Reusing the input time stamp keeps output point i aligned with input point
                    // i.
                    newBean.setDateTime(tempBean.getDateTime());
                    newBean.setValueType(DataType.VALUE_TYPE_LONG);
                    // >> is an arithmetic shift that copies the sign bit. For example, 20 >> 2
                    // gives 5 and -8 >> 1 gives -4. Only the low six bits of the count are used,
                    // so a count of 64 leaves the value unchanged.
                    newBean.setValue(Long.parseLong(tempBean.getValue().toString()) >> (int) value);
                    ((SingleResultObj) getResult()).AddValueToList(newBean);
                }
                // An empty group returns true here too, so RUN_STATUS_SUCCESS is set with nothing
                // added.
                return true;
            } else {
                return false;
            }
        }
        return true;
    }
}
