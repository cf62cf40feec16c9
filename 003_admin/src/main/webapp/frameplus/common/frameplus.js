// The functions that the FramePlus tags' output calls (frameplus.tld), in their plainest form.

// An op button (X_OP BUTTON_HREF javascript:PP_Op('_Q')): posts the screen's form with that op.
function PP_Op(op) {
	var f = document.forms['form'];
	f._biz_op_code.value = op;
	f.submit();
}

// A paging button (pagingButton, simplePagingButton): posts the form to /paging/ for that page of dw.
function PP_Query(form, dw, page) {
	var f = document.forms[form];
	f._paging_action.value = 'PP';
	f._paging_dw_name.value = dw;
	f._paging_page_idx.value = page;
	f['_paging_' + dw + '_page_idx'].value = page;
	f.action = f.action.replace('/action/', '/paging/');
	f.submit();
}

// The download button: posts the download form (download tag fields) to /download/.
function PP_Download() {
	document.forms['download'].submit();
}

// treeMenu: shows or hides a folder's row.
function toggleSub(id) {
	var row = document.getElementById(id);
	row.style.display = row.style.display == 'none' ? '' : 'none';
}

// topDownMenu: a bar folder shows its div of items; a click in a div closes it.
function buttonMouseover(event, id) {
	var divs = document.getElementsByClassName('menu');
	for (var i = 0; i < divs.length; i++) {
		divs[i].style.display = divs[i].id == id ? 'block' : 'none';
	}
}
function buttonClick(event, id) {
	buttonMouseover(event, id);
	return false;
}
function menuItemMouseover(event, id) {
}
function menuMouseover(event) {
}
function changeMyMenuInfo(id) {
}
