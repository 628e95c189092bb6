/*
 * The page shell's functions, called by the forms the roleSelect and viewSelect tags write.
 */

/* roleSelect: the chosen role goes to the dispatch servlet as selected_role (RoleChange). */
function ePProcessRoleChange(select) {
    var form = select.form;
    form.selected_role.value = select.options[select.selectedIndex].value;
    form.submit();
}

/* viewSelect: each option's value is the address of its view ("NOT_FOUND" for one that cannot be
   read). */
function ePProcessViewChange(select, form) {
    var url = select.options[select.selectedIndex].value;
    if (url !== "NOT_FOUND") {
        window.location.href = url;
    }
}
