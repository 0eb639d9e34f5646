/*
 * Exercises the settlement-account screens end to end: the list reached by the bankaccount route,
 * adding an account through AddAccountActivity, and editing the cash account on the same screen.
 * Each save is checked by reading the account records back from the test backend. Amounts typed in
 * yuan are stored as whole cents.
 */
package com.solvano.tenatapp.finance;

import android.view.View;
import android.widget.EditText;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.AccountListActivity;
import com.solvano.tenatapp.activity.AddAccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settlement accounts, listed, added and edited. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.login();
    }

    /**
     * Finds the first tenantBalanceAccount record whose field equals value and returns null when
     * none matches, so a missing record fails the test at the following get.
     */
    private static Map<String, Object> account(String field, Object value) {
        return TestSupport.backend().records("tenantBalanceAccount").stream()
                .filter(a -> value.equals(a.get(field))).findFirst().orElse(null);
    }

    @Test
    public void listAddAndEditAccounts() {
        AccountListActivity accounts = TestSupport.route("bankaccount");
        View list = accounts.findViewById(R.id.accountlist);
        // More than one row is awaited because the cash row is then looked up by its name rather
        // than its position.
        TestSupport.await(() -> Rows.count(list) > 1);
        View cash = Rows.row(list, Rows.find(list, R.id.account_name, "现金"));
        assertEquals("现金", Rows.text(cash, R.id.account_itemtype));
        assertEquals("￥200.0", Rows.text(cash, R.id.account_itemmoney));
        assertEquals("有效", Rows.text(cash, R.id.account_status));

        // add
        accounts.findViewById(R.id.llright).performClick();
        AddAccountActivity add = TestSupport.open(accounts);
        assertEquals("新增账户", TestSupport.text(add, R.id.title_name));
        ((EditText) add.findViewById(R.id.account_addname)).setText("招商银行一般户");
        ((EditText) add.findViewById(R.id.account_kaihu)).setText("6225000000000087");
        // no amount yet: refused, the screen stays
        add.findViewById(R.id.save_account).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
        ((EditText) add.findViewById(R.id.account_start_money)).setText("1000");
        // The status control is clicked before the second save, and the stored record below
        // carries accountStatus 1.
        add.findViewById(R.id.account_status).performClick();
        add.findViewById(R.id.save_account).performClick();
        assertEquals("账户保存成功", TestSupport.awaitToast());
        assertTrue(add.isFinishing());
        Map<String, Object> added = account("accountName", "招商银行一般户");
        assertEquals("bank_account", added.get("accountType"));
        // No account type is picked on screen, yet the record is stored as bank_account; the typed
        // 1000 is stored as 100000, that is 1000.00 in cents.
        assertEquals(100000, added.get("initBalance"));
        assertEquals(1, added.get("accountStatus"));

        // edit the cash account
        cash.performClick();
        AddAccountActivity edit = TestSupport.open(accounts);
        assertEquals("修改账户", TestSupport.text(edit, R.id.title_name));
        EditText balance = edit.findViewById(R.id.account_start_money);
        // The edit screen is prefilled from the record, so 20000 cents shows as 200.0.
        assertEquals("200.0", balance.getText().toString());
        balance.setText("150");
        edit.findViewById(R.id.save_account).performClick();
        TestSupport.await(edit::isFinishing);
        Map<String, Object> edited = account("id", "9002");
        // Record 9002 is the cash account edited here: the typed 150 lands in nowBalance as 15000,
        // while initBalance keeps its 20000.
        assertEquals(15000, edited.get("nowBalance"));
        assertEquals(20000, edited.get("initBalance"));
        assertEquals("cash_account", edited.get("accountType"));
    }
}
