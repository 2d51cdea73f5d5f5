(function() {
    var user = document.querySelector('input[type=email], input[name=username], input[type=text]');
    var pass = document.querySelector('input[type=password]');
    if (!user || !pass) { return 'login form not found'; }
    user.value = '#USER#';
    pass.value = '#PASS#';
    var form = pass.form;
    if (form) { form.submit(); }
    return 'submitted';
})();
